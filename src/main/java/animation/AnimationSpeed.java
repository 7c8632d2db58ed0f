package animation;

/**
 * Speed steps whose values rise from 50 to 200 in steps of 50.
 */
public enum AnimationSpeed {
    SLOW(50),
    REGULAR(100),
    FAST(150),
    THE_FASTEST(200);

    /**
     * Built once from values() in declaration order.
     */
    private static final gv.a_2 ENTRIES = h00.a_2.a(values());
    private final int value;

    AnimationSpeed(int value) {
        this.value = value;
    }

    public static gv.a_2<AnimationSpeed> getEntries() {
        return ENTRIES;
    }

    public final int getValue() {
        return value;
    }
}
