package navigation;

import android.graphics.RectF;

import com.evsanor.pressreader.android.newspaperview.PageRenderer;

import java.util.List;

/**
 * Moves the reader's keyboard focus between the regions of a page (links, headlines): from the
 * focused region to the nearest one lying in the direction of the arrow key pressed.
 */
public final class FocusNavigator {
    private final List<? extends PageRenderer> regions;

    public FocusNavigator(List<? extends PageRenderer> regions) {
        this.regions = regions;
    }

    /** The region met first in reading order: the topmost, then the leftmost; null when none. */
    public PageRenderer first() {
        PageRenderer first = null;
        RectF firstRect = null;
        if (regions == null) {
            return null;
        }
        for (PageRenderer region : regions) {
            RectF rect = region.getBounds();
            if (rect == null) {
                continue;
            }
            if (firstRect == null || rect.top < firstRect.top
                    || (rect.top == firstRect.top && rect.left < firstRect.left)) {
                first = region;
                firstRect = rect;
            }
        }
        return first;
    }

    /**
     * The region nearest to current whose centre lies beyond current's centre in the direction
     * given (one of left, right, up, down is set); distance across the direction counts twice, so
     * a region in line is preferred to a closer one off to the side. Null when there is none.
     */
    public PageRenderer move(PageRenderer current, boolean left, boolean right, boolean up, boolean down) {
        if (regions == null || current == null || current.getBounds() == null) {
            return null;
        }
        RectF from = current.getBounds();
        PageRenderer best = null;
        float bestDistance = Float.MAX_VALUE;
        for (PageRenderer region : regions) {
            RectF rect = region.getBounds();
            if (region == current || rect == null) {
                continue;
            }
            float dx = rect.centerX() - from.centerX();
            float dy = rect.centerY() - from.centerY();
            float along;
            float across;
            if (left) {
                along = -dx;
                across = dy;
            } else if (right) {
                along = dx;
                across = dy;
            } else if (up) {
                along = -dy;
                across = dx;
            } else if (down) {
                along = dy;
                across = dx;
            } else {
                return null;
            }
            if (along <= 0) {
                continue;
            }
            float distance = along + 2 * Math.abs(across);
            if (distance < bestDistance) {
                bestDistance = distance;
                best = region;
            }
        }
        return best;
    }
}
