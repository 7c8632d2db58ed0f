package app.bundles;

import gv.EnumEntries;

import h00.EnumEntriesFactory;

/**
 * Subscription status values.
 */
public enum SubscriptionStatus {
    Unknown,
    Active,
    Canceled,
    PaymentDeclined,
    Finished,
    StoppedByAutoRenew;

    /**
     * Built once from values(), so the entries follow declaration order; reordering the constants
     * changes that order.
     */
    private static final EnumEntries<SubscriptionStatus> entries = EnumEntriesFactory.enumEntries(values());

    /**
     * @return all subscription status values
     */
    public static EnumEntries<SubscriptionStatus> getEntries() {
        return entries;
    }
}
