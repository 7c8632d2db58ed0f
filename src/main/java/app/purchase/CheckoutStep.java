/*
 * Three enum constants; getEntries returns a single shared list, built once from values(), in
 * declaration order.
 */
package app.purchase;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum CheckoutStep {
    Landing,
    PaymentOptions,
    SingleIssue;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<CheckoutStep> getEntries() {
        return $ENTRIES;
    }
}
