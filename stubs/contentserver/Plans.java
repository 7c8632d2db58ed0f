// Stand-in for the content server's subscription plans (get-subscriptions-list): the made-up
// catalog's plans, one element each, as the payment options list them. The made-up account holds
// none of them (get-subscription-status names no plan).
package contentserver;

public final class Plans {

    /** Product id, name and price of each plan. */
    public static final String[][] PLANS = {
            {"plan-monthly", "Monthly", "$9.99"},
            {"plan-yearly", "Yearly", "$99.99"},
    };

    private Plans() {
    }

    /** The inside of the reply's response element: one subscription element a plan. */
    static String subscriptionsListXml() {
        StringBuilder sb = new StringBuilder();
        for (String[] plan : PLANS) {
            sb.append("<subscription><product-id>").append(CatalogData.escape(plan[0])).append("</product-id>")
                    .append("<subscription-name>").append(CatalogData.escape(plan[1])).append("</subscription-name>")
                    .append("<price>").append(CatalogData.escape(plan[2])).append("</price>")
                    .append("<additional-issue-price></additional-issue-price><issue-balance>0</issue-balance>")
                    .append("<max-monitoring-alerts>0</max-monitoring-alerts><back-issues>0</back-issues>")
                    .append("<max-auto-downloads>0</max-auto-downloads><reading-map-option>0</reading-map-option>")
                    .append("<is-renewed>1</is-renewed><is-print-subscription>0</is-print-subscription>")
                    .append("<is-featured>0</is-featured><is-popular>0</is-popular></subscription>");
        }
        return sb.toString();
    }
}
