package app.di;

import geometry.OffsetUtils;
import geometry.SizeUtils;

import input.FiltersState;
import input.PointerTypes;

/**
 * Pointer-state predicates for gesture handling; positions and sizes are packed into longs.
 *
 * Another version's, split from GestureChecks (whose listener the app sets); nothing calls them.
 */
public final class PointerChecks {
    public static final boolean isDragOutside(FiltersState g) {
        // True only on the transition from not pressed to pressed.
        return !g.previousPressed && g.pressed;
    }

    public static final boolean isReleasedInside(FiltersState g) {
        // True on the transition from pressed to released, but only while the change is not yet
        // consumed.
        return !g.isConsumed() && g.previousPressed && !g.pressed;
    }

    public static final boolean isPressedInside(FiltersState g) {
        // Same transition as isReleasedInside, but it ignores consumption.
        return g.previousPressed && !g.pressed;
    }

    /**
     * containerSize packs the width in the high 32 bits and the height in the low 32; for example,
     * 100x50 is (100L<<32)|50. The edges count as inside.
     */
    public static final boolean isOutOfBounds(FiltersState g, long containerSize) {
        long position = g.position;
        float x = OffsetUtils.getX(position);
        float y = OffsetUtils.getY(position);
        if (x < 0f || x > (int) (containerSize >> 32) || y < 0f || y > (int) (containerSize & 0xffffffffL)) {
            return true;
        }

        return false;
    }

    public static final boolean isOutOfBoundsWithSlop(FiltersState g, long containerSize, long slop) {
        int state = g.type;
        // The slop only widens the bounds for pointer type 1
        if (!PointerTypes.areEqual(state, 1)) return isOutOfBounds(g, containerSize);

        long position = g.position;
        float x = OffsetUtils.getX(position);
        float y = OffsetUtils.getY(position);

        float slopHorizontal = SizeUtils.getWidth(slop);
        float slopVertical = SizeUtils.getHeight(slop);

        // For example, with a 100x50 container and a 10x10 slop, x may range from -10 to 110 and y
        // from -10 to 60 before the pointer counts as out.
        if (x < -slopHorizontal || x > SizeUtils.getWidth(slop) + (int) (containerSize >> 32) ||
                y < -slopVertical || y > SizeUtils.getHeight(slop) + (int) (containerSize & 0xffffffffL)) {
            return true;
        }

        return false;
    }

    /**
     * Returns the change from the previous position to the current one, or zero when the
     * change is consumed and {@code windowsPositionOffset} is false.
     */
    public static final long getDragOffset(FiltersState g, boolean windowsPositionOffset) {
        long deltaSinceDown = OffsetUtils.minus(g.position, g.previousPosition);
        // When windowsPositionOffset is true, the delta is returned even if the change is
        // consumed.
        if (windowsPositionOffset || !g.isConsumed()) {
            return deltaSinceDown;
        }

        return OffsetUtils.ZERO;
    }
}
