package app.purchase;

import app.kotlin.EnumEntriesFactory;
import app.kotlin.EnumEntryList;

public enum CheckoutStep {
    Landing,
    PaymentOptions,
    SingleIssue;

    /**
     * Built once from values(), so getEntries() always returns the same list, in declaration
     * order.
     */
    private static final EnumEntryList $ENTRIES = EnumEntriesFactory.enumEntries(values());

    public static EnumEntryList<CheckoutStep> getEntries() {
        return $ENTRIES;
    }
}
