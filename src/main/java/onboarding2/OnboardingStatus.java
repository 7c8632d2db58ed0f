/*
 * Enumerates onboarding states, each paired with a fixed integer from -1 to 2 that getValue
 * exposes; getEntries returns the Kotlin entries list built once from values().
 */
package onboarding2;

public enum OnboardingStatus {
    UNKNOWN(-1),
    NOT_COMPLETED(0),
    COMPLETED(1),
    CANCELLED_OR_ABORTED(2);

    public static final OnboardingStatus.Companion Companion = new Companion();
    private static final kotlin.enums.EnumEntries<OnboardingStatus> $ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int value;

    OnboardingStatus(int value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<OnboardingStatus> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }

    public static final class Companion {
    }
}
