/*
 * Handler that turns the products adapter's messages into payment actions on PaymentOptions,
 * switching on message.what. Cases 1 to 3 store their step in pendingAction before calling
 * ensureSubscribed, so resumePending can replay the same step after the subscribe screen returns;
 * the other cases leave it at -1. Case 4 buys an in-app product through the bound billing service.
 * Case 0 opens registration and case 5 opens pricing, and both finish the activity.
 */
package com.evsanor.pressreader.android;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.evsanor.pressreader.android.iap.IapProduct;
import com.evsanor.pressreader.android.iap.PurchaseList;
import com.evsanor.pressreader.android.registration.SubscriptionPlan;

import java.util.Iterator;

final class PaymentOptions$10 extends Handler {
final PaymentOptions paymentOptions;
    PaymentOptions$10(PaymentOptions paymentOptions) {
		this.paymentOptions = paymentOptions;
	}

    @Override
    public final void handleMessage(Message message) {
        // Reset first, so a message that does not set its own step cannot be replayed by
        // resumePending later.
        this.paymentOptions.pendingAction = -1;
        switch(message.what) {
        case 0:
            PaymentOptions options = this.paymentOptions;
            AppHolder.app.navigator();
            options.startActivity(Navigator.registrationIntent());
            this.paymentOptions.finish();
            break;
        case 1:
            this.paymentOptions.pendingAction = 1;
            if(this.paymentOptions.ensureSubscribed()) {
                this.paymentOptions.startSubscriptionPlans();
            }
            break;
        case 2:
            // The chosen plan arrives in message.obj and must be stored before
            // startSubscriptionFlow reads selectedPlan.
            this.paymentOptions.selectedPlan = (SubscriptionPlan)message.obj;
            this.paymentOptions.pendingAction = 2;
            if(this.paymentOptions.ensureSubscribed()) {
                this.paymentOptions.startSubscriptionFlow();
            }
            break;
        case 3:
            this.paymentOptions.pendingAction = 3;
            if(this.paymentOptions.ensureSubscribed()) {
                this.paymentOptions.startConfirmation();
            }
            break;
        case 4:
            try {
                PaymentOptions buyer = this.paymentOptions;
                String productId = (String)message.obj;
                String token;

                // An already owned item (code 7) is consumed and the purchase is requested again
                do {
                    // The product type defaults to inapp and is replaced by the details type of a
                    // product whose id matches; if several share the id, the last match wins.
                    Iterator iterator = buyer.issues.products.iterator();
                    String type = "inapp";

                    while(iterator.hasNext()) {
                        IapProduct product = (IapProduct)iterator.next();
                        if(productId.equals(product.id)) {
                            type = product.details.type;
                        }
                    }

                    Bundle bundle = buyer.billingService.a(3, buyer.getPackageName(), productId, type, (String)null);
                    // A RESPONSE_CODE of 0 carries a PendingIntent under BUY_INTENT, which is
                    // launched with request code 1001 so that onActivityResult can start the
                    // purchase flow.
                    if(bundle.getInt("RESPONSE_CODE") == 0) {
                        PendingIntent buyIntent = (PendingIntent)bundle.getParcelable("BUY_INTENT");
                        Intent fillIn = new Intent();
                        buyer.startIntentSenderForResult(buyIntent.getIntentSender(), 1001, fillIn, 0, 0, 0);
                        return;
                    }

                    // Any code other than 0 or 7 ends the attempt with no message.
                    if(bundle.getInt("RESPONSE_CODE") != 7) {
                        return;
                    }

                    // The owned record's token is needed for the next call; if the product is not
                    // among the owned purchases the attempt ends.
                    PurchaseList.PurchaseRecord record = (PurchaseList.PurchaseRecord)buyer.getOwnedPurchases().records.get(productId);
                    if(record == null) {
                        return;
                    }

                    token = record.token;
                } while(buyer.billingService.b(3, buyer.getPackageName(), token) == 0);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        case 5:
            this.paymentOptions.startActivity(AppHolder.app.navigator().pricingIntent(false, null));
            this.paymentOptions.finish();
            break;
        default:
            break;
        }

    }
}
