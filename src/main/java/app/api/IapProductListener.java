/*
 * Turns each matched start element into an IapProduct and appends it to the caller's list, unless
 * it is a subscription valid until or past the cutoff date.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.iap.IapProduct;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

public final class IapProductListener implements StartElementListener {

    public final Date cutoffDate;
    public final List<IapProduct> products;

    public IapProductListener(Date cutoffDate, LinkedList<IapProduct> products) {
        this.cutoffDate = cutoffDate;
        this.products = products;
    }

    @Override
    public final void start(Attributes attributes) {
        String productName = attributes.getValue("product-name");
        String sku = attributes.getValue("sku");
        boolean isSubscription = "1".equals(attributes.getValue("is-subscription"));
        boolean isNonConsumable = "1".equals(attributes.getValue("non-consumable"));
        boolean isRenewable = "1".equals(attributes.getValue("is-renewable"));
        String backIssues = attributes.getValue("back-issues");
        String internalBundleId = attributes.getValue("internal-bundle-id");

        IapProduct product = new IapProduct(productName, sku, backIssues, internalBundleId, isSubscription, isNonConsumable, isRenewable);
        Date valid = product.validUntilDate;
        // A product is kept when it is not a subscription, when it has no validUntilDate, or when
        // the cutoff falls strictly after that date. E.g. with the cutoff on day 10, a
        // subscription valid to day 5 is kept, and one valid to day 10 or 20 is dropped. A null
        // cutoffDate throws only for a subscription that has a date.
        if (!isSubscription || valid == null || cutoffDate.after(valid)) {
            products.add(product);
        }
    }
}
