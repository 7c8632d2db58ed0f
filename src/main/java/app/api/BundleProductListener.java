/*
 * Turns each matched start element into a BundleProduct built from its attributes and appends it,
 * in document order, to the caller's list.
 */
package app.api;

import android.sax.StartElementListener;

import com.evsanor.pressreader.android.core.purchase.BundleProduct;
import app.util.DateFormats;

import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;

public final class BundleProductListener implements StartElementListener {

    public final List<BundleProduct> products;

    public BundleProductListener(LinkedList<BundleProduct> products) {
        this.products = products;
    }

    @Override
    public final void start(Attributes attributes) {
        // A missing or non-numeric id makes Integer.parseInt throw NumberFormatException. The
        // three flags are true only for the exact text 1, so a missing attribute reads as false.
        // Price stays the raw attribute string.
        BundleProduct product = new BundleProduct(Integer.parseInt(attributes.getValue("id")),
                attributes.getValue("product-name"),
                "1".equals(attributes.getValue("is-subscription")),
                "1".equals(attributes.getValue("non-consumable")),
                "1".equals(attributes.getValue("is-renewable")),
                attributes.getValue("price"),
                new BundleProduct.Validity(
                        DateFormats.parseRadixIntOr(10, 1, attributes.getValue("issue-date-to")),
                        attributes.getValue("issue-date-to-type")
                )
        );
        products.add(product);
    }
}
