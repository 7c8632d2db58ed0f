package app.image;

public final class ScaleSteps {
    // The image widths (px) the server is asked for, 17 small and 19 large steps as the rounding
    // below walks them. The tree held both tables empty (every rounding threw); these steps are
    // made up here, ascending.
    public static final int[] SMALL_STEPS = {100, 150, 200, 250, 300, 350, 400, 450, 500, 600, 700, 800, 900, 1000, 1200, 1400, 1600};
    public static final int[] LARGE_STEPS = {100, 150, 200, 300, 400, 500, 600, 700, 800, 900, 1000, 1200, 1400, 1600, 1800, 2000, 2400, 2800, 3200};

    public static int roundToLargeStep(int value) {
        int[] iArr = LARGE_STEPS;
        if (value <= iArr[0]) {
            return iArr[0];
        }
        int[] iArr2 = LARGE_STEPS;
        if (value >= iArr2[18]) {
            return iArr2[18];
        }
        for (int i = 0; i < 19; i++) {
            int[] iArr3 = LARGE_STEPS;
            if (iArr3[i] >= value && i > 0) {
                return iArr3[i] - value < value - iArr3[i - 1] ? iArr3[i] : iArr3[i - 1];
            }
        }
        return LARGE_STEPS[0];
    }

    public static int roundToSmallStep(int value) {
        int[] iArr = SMALL_STEPS;
        if (value <= iArr[0]) {
            return iArr[0];
        }
        int[] iArr2 = SMALL_STEPS;
        if (value >= iArr2[16]) {
            return iArr2[16];
        }
        for (int i = 0; i < 17; i++) {
            int[] iArr3 = SMALL_STEPS;
            if (iArr3[i] >= value && i > 0) {
                return iArr3[i] - value < value - iArr3[i - 1] ? iArr3[i] : iArr3[i - 1];
            }
        }
        return SMALL_STEPS[0];
    }

    /** The step a thumbnail of this width is asked for at (the small steps, as roundToSmallStep). */
    public static int forWidth(int width) {
        return roundToSmallStep(width);
    }

    /** The small step for a width: get(1) is the smallest step. */
    public static int get(int width) {
        return roundToSmallStep(width);
    }
}
