/*
 * Enumerates four animation speeds, each carrying a fixed int from 50 to 200 in steps of 50, plus
 * an entries list built once from values().
 */
package animation;

public enum AnimationSpeed {
    SLOW(50),
    REGULAR(100),
    FAST(150),
    THE_FASTEST(200);

    private static final kotlin.enums.EnumEntries<AnimationSpeed> ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());
    private final int value;

    AnimationSpeed(int value) {
        this.value = value;
    }

    public static kotlin.enums.EnumEntries<AnimationSpeed> getEntries() {
        return ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
