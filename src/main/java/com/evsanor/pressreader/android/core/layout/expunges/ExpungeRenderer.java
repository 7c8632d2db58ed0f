/*
 * Paints one expunge in view coordinates. Each rectangle is scaled by zoom, shifted by the
 * translation and skipped when it misses the canvas; otherwise it gets an optional solid border,
 * is filled and is overlaid with the label wrapped to its width.
 */
package com.evsanor.pressreader.android.core.layout.expunges;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;

import app.di.AppComponent3;

import app.article2.LayoutRect;

import dimens.DeviceUtils;

public final class ExpungeRenderer {
    /** Same as drawExpunges, as the render view calls it. */
    public static void draw(Expunge expunge, Canvas canvas, float translationX, float translationY, float zoom) {
        drawExpunges(expunge, canvas, translationX, translationY, zoom);
    }

    public static void drawExpunges(Expunge expunge, Canvas canvas, float translationX, float translationY, float zoom) {
        Paint fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(expunge.fillColor);

        Paint borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(expunge.borderColor);

        TextPaint textPaint = new TextPaint();
        textPaint.setColor(expunge.fontColor);
        // Font size follows zoom and is divided by density before the sp conversion: fontSize 12
        // at zoom 2 and density 2 gives 12 sp, which is 24 px at font scale 1.
        float textSize = (float) expunge.fontSize * zoom / DeviceUtils.density;
        Resources resources = AppComponent3.current().appContext.getResources();
        float textSizePixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, resources.getDisplayMetrics());
        textPaint.setTextSize(textSizePixels);
        textPaint.setAntiAlias(true);

        for (LayoutRect originalRect : expunge.rects) {
            RectF visibleRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());
            RectF rect = new RectF(translationX + originalRect.left * zoom,
                    translationY + originalRect.top * zoom,
                    translationX + (originalRect.left + originalRect.width) * zoom,
                    translationY + (originalRect.top + originalRect.height) * zoom);

            // A rectangle that does not overlap the canvas is skipped together with its label.
            if (!RectF.intersects(rect, visibleRect)) {
                continue;
            }

            if (expunge.borderStyle == Expunge.BorderStyle.Solid) {
                canvas.drawRect(rect, borderPaint);
                // Inset the fill by the border thickness so the border stays visible
                int borderSize = expunge.borderThickness.ordinal() + 1;
                // Thin, Medium and Thick give 1, 2 and 3 layout units per side, scaled by zoom;
                // Medium at zoom 1.5 leaves a 3 px rim.
                rect.set(translationX + (originalRect.left + borderSize) * zoom,
                        translationY + (originalRect.top + borderSize) * zoom,
                        translationX + (originalRect.left + originalRect.width - borderSize) * zoom,
                        translationY + (originalRect.top + originalRect.height - borderSize) * zoom);
            }

            canvas.drawRect(rect, fillPaint);
            if (!TextUtils.isEmpty(expunge.label)) {
                // The label wraps at the fill rectangle's width with each line centered, spacing
                // multiplier 1, no added spacing and no font padding. It starts at the rectangle's
                // top and is not clipped to its height.
                StaticLayout staticLayout = new StaticLayout(expunge.label,
                        textPaint,
                        (int) rect.width(),
                        Layout.Alignment.ALIGN_CENTER,
                        1,
                        0,
                        false);

                // save and restore undo the translate, so drawing for the next rectangle starts
                // from canvas coordinates again.
                canvas.save();
                canvas.translate(rect.left, rect.top);
                staticLayout.draw(canvas);
                canvas.restore();
            }
        }
    }
}
