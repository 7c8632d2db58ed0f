package mathutil;

/**
 * Linear interpolation used by the page highlight's edge strokes.
 */
public final class Interpolator {
    private Interpolator() {
    }

    /**
     * The value {@code fraction} of the way from {@code from} to {@code to}, kept from passing
     * {@code limit} in the direction it moves.
     */
    public static float lerp(float from, float to, float fraction, float limit) {
        float value = from + (to - from) * fraction;
        return from >= limit ? Math.max(value, limit) : Math.min(value, limit);
    }
}
