/*
 * Draws one rectangular mark, given in page coordinates, onto a canvas at a given scale and
 * offset. kind chooses the look: 1 draws a single underline, 3 hands drawing to an AnalyticsEvent
 * held in the tag, and 2 stretches a nine-patch shadow. Any other kind draws a tinted gradient
 * with accent-colored edge lines that grow and fade with alpha. Paints and drawables are static
 * and shared by all instances, so each draw changes the same alpha and stroke width for everyone.
 */
package com.evsanor.pressreader.android.newspaperview;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.NinePatchDrawable;

import app.article2.AnalyticsEvent;
import app.di.AppComponent3;
import dimens.DeviceUtils;
import mathutil.Interpolator;

import com.evsanor.nationalpost.android.R;

public final class PageHighlight implements PageRenderer {
    public static final Rect paddingRect;
    public static final Rect shadowPadding;
    public static final GradientDrawable highlightDrawable;

    public static final NinePatchDrawable shadowDrawable;
    public static final Paint strokePaint;
    public static final Paint underlinePaint;
    public static final Paint borderPaint;
    /**
     * Selects the branch in drawDecoration; the no-argument constructor fixes it at 2.
     */
    public final int kind;
    /**
     * Returned by getTag; for kind 3 it must be an AnalyticsEvent or drawing throws
     * ClassCastException.
     */
    public Object tag;
    /**
     * Unscaled page coordinates; the sole basis of equals and hashCode, so changing it inside a
     * hash set loses the entry.
     */
    public RectF bounds;

    static {
        // Colors and drawables come from AppComponent3.current().appContext resources, so the
        // class must not initialise before that context is available.
        Paint underline = new Paint();
        int color = AppComponent3.current().appContext.getResources().getColor(R.color.pressreader_main_green);
        underline.setColor(AppComponent3.current().appContext.getResources().getColor(R.color.highlight_link));
        underlinePaint = underline;
        Paint stroke = new Paint();
        stroke.setColor(color);
        stroke.setStrokeWidth(DeviceUtils.dpToPx(2));
        strokePaint = stroke;
        highlightDrawable = (GradientDrawable) AppComponent3.current().appContext.getResources().getDrawable(R.drawable.highlight_drawable);
        // Accent color with its alpha capped to a faint tint
        highlightDrawable.setColor(0x17ffffff & color);
        paddingRect = new Rect();
        highlightDrawable.getPadding(paddingRect);
        shadowDrawable = (NinePatchDrawable) AppComponent3.current().appContext.getResources().getDrawable(R.drawable.shadow_search);
        shadowPadding = new Rect();
        shadowDrawable.getPadding(shadowPadding);
        Paint border = new Paint();
        border.setColor(-7829368);
        border.setStyle(Paint.Style.STROKE);
        border.setStrokeWidth(3f);
        borderPaint = border;
    }

    public PageHighlight(RectF bounds, int kind, Object tag) {
        this.bounds = bounds;
        this.kind = kind;
        this.tag = tag;
    }

    @Override // com.evsanor.pressreader.android.newspaperview.PageRenderer
    public final RectF getBounds() {
        return this.bounds;
    }

    @Override // com.evsanor.pressreader.android.newspaperview.PageRenderer
    public final RectF drawPage(Canvas pageCanvas, float bitmapWidth, float bitmapHeight, float scale, float baseScale, boolean drawBorder, float alpha) {
        // Each edge is multiplied by scale and shifted by the two offsets, which are named
        // bitmapWidth and bitmapHeight but act as x and y; left 10, scale 2, offset 100 gives 120.
        RectF bnds = new RectF((this.bounds.left * scale) + bitmapWidth, (this.bounds.top * scale) + bitmapHeight, (this.bounds.right * scale) + bitmapWidth, bitmapHeight + (this.bounds.bottom * scale));
        // drawDecoration pads and clamps bnds in place, so the border and the returned rect use
        // the adjusted edges.
        drawDecoration(scale, alpha, pageCanvas, bnds);
        if (drawBorder) {
            pageCanvas.drawRect(bnds, borderPaint);
        }
        return bnds;
    }

    @Override
    public final boolean isVisible(RectF viewRect, float scale) {
        // Tests scaled bounds against viewRect without offsets or padding; intersect returns false
        // when they do not overlap.
        return new RectF(this.bounds.left * scale, this.bounds.top * scale, this.bounds.right * scale, this.bounds.bottom * scale).intersect(viewRect);
    }

    @Override // com.evsanor.pressreader.android.newspaperview.PageRenderer
    public final Object getTag() {
        return this.tag;
    }

    public PageHighlight() {
        this.kind = 2;
    }

    /** Same as {@link #drawDecoration(float, float, Canvas, RectF)}. */
    public final void draw(float scale, float alpha, Canvas canvas, RectF rect) {
        drawDecoration(scale, alpha, canvas, rect);
    }

    public final void drawDecoration(float scale, float alpha, Canvas canvas, RectF dimmingRect) {
        if (this.kind == 1) {
            // Kind 1 clamps the rect to the canvas widened by three scaled units per side, then
            // draws one line along its bottom edge with width equal to scale.
            float adjust = 3.0f * scale;
            if (dimmingRect.left < (-adjust)) {
                dimmingRect.left = -adjust;
            }
            if (dimmingRect.top < (-adjust)) {
                dimmingRect.top = -adjust;
            }
            if (dimmingRect.right > adjust + canvas.getWidth()) {
                dimmingRect.right = adjust + canvas.getWidth();
            }
            if (dimmingRect.bottom > adjust + canvas.getHeight()) {
                dimmingRect.bottom = adjust + canvas.getHeight();
            }
            if (dimmingRect.width() <= 0.0f || dimmingRect.height() <= 0.0f) {
                return;
            }
            underlinePaint.setStrokeWidth(1.0f * scale);
            canvas.drawLine(dimmingRect.left, dimmingRect.bottom, dimmingRect.right, dimmingRect.bottom, PageHighlight.underlinePaint);
        } else if (this.kind == 3) {
            // Kind 3 grows the rect by the shadow padding and lets the event draw itself only if
            // the rect is still non-empty.
            AnalyticsEvent event = (AnalyticsEvent) this.tag;
            dimmingRect.left -= shadowPadding.left;
            dimmingRect.right += shadowPadding.right;
            dimmingRect.top -= shadowPadding.top;
            dimmingRect.bottom += shadowPadding.bottom;
            if (!(dimmingRect.width() <= 0.0f) && !(dimmingRect.height() <= 0.0f)) {
                event.draw(scale, canvas, dimmingRect);
            }
        } else {
            Drawable drawable;
            Rect drawableOffset;

            if (this.kind == 2) {
                drawable = shadowDrawable;
                drawableOffset = shadowPadding;
            } else {
                drawable = highlightDrawable;
                drawableOffset = paddingRect;
            }

            // The rect is widened by the drawable's padding, then clamped so it reaches at most
            // that padding past each canvas edge; a rect fully off-canvas ends up empty and is
            // skipped.
            dimmingRect.left -= drawableOffset.left;
            dimmingRect.right += drawableOffset.right;
            dimmingRect.top -= drawableOffset.top;
            dimmingRect.bottom += drawableOffset.bottom;
            if (dimmingRect.left < ((float) (-drawableOffset.left))) {
                dimmingRect.left = -drawableOffset.left;
            }
            if (dimmingRect.top < ((float) (-drawableOffset.top))) {
                dimmingRect.top = -drawableOffset.top;
            }
            if (dimmingRect.right > ((float) drawableOffset.right) + canvas.getWidth()) {
                dimmingRect.right = ((float) drawableOffset.right) + canvas.getWidth();
            }
            if (dimmingRect.bottom > ((float) drawableOffset.bottom) + canvas.getHeight()) {
                dimmingRect.bottom = ((float) drawableOffset.bottom) + canvas.getHeight();
            }
            if (dimmingRect.width() <= 0.0f || dimmingRect.height() <= 0.0f) {
                return;
            }

            // alpha is expected in 0..1; 0.4 gives drawable alpha 102.
            drawable.setAlpha((int) (255.0f * alpha));
            drawable.setBounds((int) dimmingRect.left, (int) dimmingRect.top, (int) dimmingRect.right, (int) dimmingRect.bottom);
            drawable.draw(canvas);
            // Edge lines grow with alpha up to 0.5 and then fade. Alpha 0.25 gives progress 0.5 at
            // full opacity, alpha 0.75 gives progress 1 at stroke alpha 127, and alpha 1 draws no
            // lines.
            float strokeProgress = Math.min(alpha, 0.5f) * 2.0f;
            int strokeAlpha = alpha > 0.5 ? (int) (255.0f - (255.0f * ((2.0f * alpha) - 1.0f))) : 255;
            if (alpha < 1.0f)  {
                strokePaint.setAlpha(strokeAlpha);
                // The first line climbs the left side from the bottom and the second runs left
                // along the bottom from the right, each covering progress times the side; the
                // other two end at points from Interpolator.lerp.
                canvas.drawLine(dimmingRect.left, dimmingRect.bottom, dimmingRect.left, dimmingRect.bottom - ((dimmingRect.bottom - dimmingRect.top) * strokeProgress), PageHighlight.strokePaint);
                canvas.drawLine(dimmingRect.right, dimmingRect.bottom, dimmingRect.right - ((dimmingRect.right - dimmingRect.left) * strokeProgress), dimmingRect.bottom, PageHighlight.strokePaint);
                canvas.drawLine(dimmingRect.right, dimmingRect.top, dimmingRect.right, Interpolator.lerp(dimmingRect.bottom, dimmingRect.top, strokeProgress, dimmingRect.top), PageHighlight.strokePaint);
                canvas.drawLine(dimmingRect.left, dimmingRect.top, Interpolator.lerp(dimmingRect.right, dimmingRect.left, strokeProgress, dimmingRect.left), dimmingRect.top, PageHighlight.strokePaint);
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof PageHighlight) {
            // Highlights with equal bounds are equal whatever their kind or tag, matching
            // hashCode, which hashes only bounds.
            return ((PageHighlight) obj).bounds.equals(this.bounds);
        }
        return super.equals(obj);
    }

    @Override
    public final int hashCode() {
        return this.bounds.hashCode();
    }
}
