package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.RectF;

/**
 * Draws one page into a canvas region and reports the area actually drawn.
 */
public interface PageRenderer {
    RectF getBounds();

    RectF drawPage(Canvas canvas, float left, float top, float width, float height, boolean resized, float density);

    boolean isVisible(RectF exposed, float zoom);

    Object getTag();

    /** Same as {@link #getBounds()}. */
    default RectF getRect() {
        return getBounds();
    }

    /** Same as {@link #getTag()}: the article or link the region stands for. */
    default Object getTarget() {
        return getTag();
    }
}
