/*
 * Defines six subscription states whose ordinals follow declaration order, from Unknown at 0 to
 * StoppedByAutoRenew at 5, so reordering them changes those ordinals.
 */
package app.bundles;

import kotlin.enums.EnumEntries;

import kotlin.enums.EnumEntriesKt;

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
     * Built once at class initialization from values(), so getEntries returns the same list on
     * every call.
     */
    private static final EnumEntries<SubscriptionStatus> entries = EnumEntriesKt.enumEntries(values());

    /**
     * @return all subscription status values
     */
    public static EnumEntries<SubscriptionStatus> getEntries() {
        return entries;
    }
}
