// Stand-in for the Play Store's in-app billing service, the service that Play Billing's client
// (com.android.billingclient, served) binds on a phone ("com.android.vending.billing.
// InAppBillingService.BIND" in the Play Store's package). No Play Store can be had here: this one
// answers the client's calls over its binder (interface "com.android.vending.billing.
// IInAppBillingService") for a made-up shop of the app's products, and takes no payment: billing is
// supported, product details are given, a buy is refused (BILLING_UNAVAILABLE: no payment can be
// made here), acknowledge and consume succeed on purchases it holds. It holds no purchase unless a
// test's own call (grant) puts one there; it is never granted by a buy. A test installs it on the
// Robolectric device (the package manager resolves the intent to it, and binding hands its binder).
package com.android.vending.billing;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public final class InAppBillingService extends Binder {

    public static final String PACKAGE = "com.android.vending";
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";

    // The billing response codes the client reads.
    static final int OK = 0;
    static final int BILLING_UNAVAILABLE = 3;
    static final int ITEM_NOT_OWNED = 8;

    /** A product of the shop: its id, type ("inapp" or "subs"), name, price in micros and currency. */
    public static final class Product {
        public final String id;
        public final String type;
        public final String title;
        public final long priceMicros;
        public final String currency;
        /** A subscription's billing period (ISO 8601, e.g. "P1M"); null for a one-time product. */
        public final String period;

        public Product(String id, String type, String title, long priceMicros, String currency, String period) {
            this.id = id;
            this.type = type;
            this.title = title;
            this.priceMicros = priceMicros;
            this.currency = currency;
            this.period = period;
        }

        public String formattedPrice() {
            return String.format(java.util.Locale.US, "$%.2f", priceMicros / 1_000_000.0);
        }
    }

    /**
     * The app's made-up products in the shop: one issue of a paid title ("single_issue_199", the
     * product id the content server stand-in names for an issue for sale) and a monthly subscription.
     */
    public final Map<String, Product> products = new LinkedHashMap<>();
    /** The purchases the user holds, by product id: purchase data (JSON) as the store signs it. */
    private final Map<String, String> purchases = new LinkedHashMap<>();
    private final String packageName;
    /** The product ids asked for, in order (details, buys). */
    public final java.util.List<String> asked = new ArrayList<>();

    public InAppBillingService(String packageName) {
        this.packageName = packageName;
        add(new Product("single_issue_199", "inapp", "One issue", 1_990_000L, "USD", null));
        add(new Product("monthly_all_access", "subs", "All access, monthly", 9_990_000L, "USD", "P1M"));
    }

    private void add(Product product) {
        products.put(product.id, product);
    }

    /** The test's own call: the user now holds a purchase of the product (unacknowledged). */
    public synchronized String grant(String productId, long time) {
        Product product = products.get(productId);
        if (product == null) throw new IllegalArgumentException("no such product: " + productId);
        String token = "token-" + productId + "-" + time;
        String json = "{\"orderId\":\"GPA." + time + "\",\"packageName\":\"" + packageName + "\",\"productId\":\""
                + productId + "\",\"purchaseTime\":" + time + ",\"purchaseState\":0,\"purchaseToken\":\"" + token
                + "\",\"quantity\":1,\"acknowledged\":false}";
        purchases.put(productId, json);
        return token;
    }

    public synchronized Map<String, String> purchases() {
        return new LinkedHashMap<>(purchases);
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        data.enforceInterface(DESCRIPTOR);
        switch (code) {
            case 1: // isBillingSupported(apiVersion, packageName, type)
            case 10: { // isBillingSupportedExtraParams(apiVersion, packageName, type, extraParams)
                reply.writeNoException();
                reply.writeInt(OK);
                return true;
            }
            case 2: // getSkuDetails(apiVersion, packageName, type, skusBundle)
            case 901: { // getSkuDetailsExtraParams(apiVersion, packageName, type, skusBundle, extraParams)
                data.readInt();
                data.readString();
                String type = data.readString();
                Bundle skus = readBundle(data);
                ArrayList<String> details = new ArrayList<>();
                ArrayList<String> ids = skus != null ? skus.getStringArrayList("ITEM_ID_LIST") : null;
                if (ids != null) {
                    for (String id : ids) {
                        synchronized (this) {
                            asked.add(id);
                        }
                        Product product = products.get(id);
                        if (product != null && product.type.equals(type)) details.add(detailsJson(product));
                    }
                }
                Bundle result = response(OK);
                result.putStringArrayList("DETAILS_LIST", details);
                writeBundle(reply, result);
                return true;
            }
            case 3: // getBuyIntent(apiVersion, packageName, sku, type, developerPayload)
            case 8: { // getBuyIntentExtraParams(apiVersion, packageName, sku, type, developerPayload, extraParams)
                data.readInt();
                data.readString();
                String sku = data.readString();
                synchronized (this) {
                    asked.add(sku);
                }
                // No payment can be made here: the buy is refused, and nothing is purchased.
                Bundle result = response(BILLING_UNAVAILABLE);
                result.putString("DEBUG_MESSAGE", "No payment can be made on this device");
                writeBundle(reply, result);
                return true;
            }
            case 4: // getPurchases(apiVersion, packageName, type, continuationToken)
            case 9: // getPurchaseHistory(apiVersion, packageName, type, continuationToken, extraParams)
            case 11: { // getPurchasesExtraParams(apiVersion, packageName, type, continuationToken, extraParams)
                data.readInt();
                data.readString();
                String type = data.readString();
                ArrayList<String> items = new ArrayList<>();
                ArrayList<String> purchaseData = new ArrayList<>();
                ArrayList<String> signatures = new ArrayList<>();
                synchronized (this) {
                    for (Map.Entry<String, String> purchase : purchases.entrySet()) {
                        Product product = products.get(purchase.getKey());
                        if (product != null && product.type.equals(type)) {
                            items.add(purchase.getKey());
                            purchaseData.add(purchase.getValue());
                            signatures.add("");
                        }
                    }
                }
                Bundle result = response(OK);
                result.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", items);
                result.putStringArrayList("INAPP_PURCHASE_DATA_LIST", purchaseData);
                result.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
                writeBundle(reply, result);
                return true;
            }
            case 5: { // consumePurchase(apiVersion, packageName, purchaseToken)
                data.readInt();
                data.readString();
                reply.writeNoException();
                reply.writeInt(consume(data.readString()));
                return true;
            }
            case 12: { // consumePurchaseExtraParams(apiVersion, packageName, purchaseToken, extraParams)
                data.readInt();
                data.readString();
                writeBundle(reply, response(consume(data.readString())));
                return true;
            }
            case 902: { // acknowledgePurchaseExtraParams(apiVersion, packageName, purchaseToken, extraParams)
                data.readInt();
                data.readString();
                writeBundle(reply, response(acknowledge(data.readString())));
                return true;
            }
            default:
                // The store's other calls (alternative billing, external offers, in-app messages,
                // billing config) are not offered here.
                return false;
        }
    }

    private synchronized int consume(String token) {
        for (Map.Entry<String, String> purchase : purchases.entrySet()) {
            if (purchase.getValue().contains("\"purchaseToken\":\"" + token + "\"")) {
                purchases.remove(purchase.getKey());
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    private synchronized int acknowledge(String token) {
        for (Map.Entry<String, String> purchase : purchases.entrySet()) {
            if (purchase.getValue().contains("\"purchaseToken\":\"" + token + "\"")) {
                purchase.setValue(purchase.getValue().replace("\"acknowledged\":false", "\"acknowledged\":true"));
                return OK;
            }
        }
        return ITEM_NOT_OWNED;
    }

    private String detailsJson(Product p) {
        String price = "{\"priceAmountMicros\":" + p.priceMicros + ",\"priceCurrencyCode\":\"" + p.currency
                + "\",\"formattedPrice\":\"" + p.formattedPrice() + "\"";
        StringBuilder json = new StringBuilder("{\"productId\":\"").append(p.id).append("\",\"type\":\"").append(p.type)
                .append("\",\"title\":\"").append(p.title).append(" (News app)\",\"name\":\"").append(p.title)
                .append("\",\"description\":\"\",\"packageName\":\"").append(packageName)
                .append("\",\"skuDetailsToken\":\"details-").append(p.id).append('"');
        if (p.period == null) {
            json.append(",\"oneTimePurchaseOfferDetails\":").append(price).append('}');
        } else {
            json.append(",\"subscriptionOfferDetails\":[{\"basePlanId\":\"").append(p.id)
                    .append("\",\"offerIdToken\":\"offer-").append(p.id).append("\",\"offerTags\":[],\"pricingPhases\":[")
                    .append(price).append(",\"billingPeriod\":\"").append(p.period)
                    .append("\",\"recurrenceMode\":1,\"billingCycleCount\":0}]}]");
        }
        return json.append('}').toString();
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    private static Bundle readBundle(Parcel data) {
        return data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeNoException();
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }
}
