/*
 * Circular image button drawn as a filled disc with a thin outline, plus a translucent ring that
 * grows outward while pressed. initialize sets up the three paints and reads elevation and ring
 * width from styled attributes when given. onSizeChanged fixes the centre and the radii.
 * setPressed swaps the fill between the normal colour and a slightly lighter pressed colour, and
 * animates animationProgress; its setter redraws the view, so onDraw widens the ring by that
 * amount.
 */
package com.evsanor.pressreader.android.accounts.authorization.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import app.resourceids.ResourceIds;

import com.evsanor.nationalpost.android.R;

public class OvalButton extends AppCompatImageView {
    /**
     * Extra ring radius in pixels, from 0 up to borderWidth. The ObjectAnimator reaches it by name
     * through its getter and setter, so renaming them breaks the animation.
     */
    public float animationProgress;
    public ObjectAnimator animator;
    public Paint borderPaint;
    /**
     * Ring stroke width in pixels, 4dp by default. It is also the inset of the disc and the
     * maximum growth of the ring.
     */
    public int borderWidth;
    public Paint fillPaint;
    public Paint ringPaint;

    public int centerX;
    public int centerY;
    public int innerRadius;
    public int radius;

    public int normalColor = Color.BLACK;
    public int pressedColor;

    public OvalButton(Context context) {
        super(context);
        initialize(context, null);
    }

    public OvalButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public OvalButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    public final void initialize(Context context, AttributeSet attrs) {
        setFocusable(true);
        setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        setClickable(true);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);

        int[] pageAttrs = ResourceIds.pageAttrs;

        float elevation = 0;
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, pageAttrs);
            // Index 2 of pageAttrs is read as the shadow elevation and truncated to whole pixels.
            elevation = (int) typedArray.getDimension(2, 0);
            typedArray.recycle();
        }

        // The shadow blur equals the elevation and is offset down by half of it; with no
        // attributes the elevation is 0, so no shadow is drawn.
        fillPaint.setShadowLayer(elevation, 0, elevation / 2, getResources().getColor(R.color.grey_light_4));
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStyle(Paint.Style.STROKE);
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());

        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, pageAttrs);
            borderWidth = (int) typedArray.getDimension(1, borderWidth);
            typedArray.recycle();
        }
        setColor(Color.BLACK);
        ringPaint.setStrokeWidth(borderWidth);

        int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
        // Both values start at 0 because setPressed sets the real start and end before each run.
        animator = ObjectAnimator.ofFloat(this, "animationProgress", 0f, 0f);
        animator.setDuration(shortAnimTime);
    }

    public float getAnimationProgress() {
        return animationProgress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The ring is drawn first so the disc covers it. With radius 50 and border 8 it spans 34
        // to 42 at rest, hidden by the disc of radius 42. Fully pressed it spans 42 to 50, filling
        // the margin.
        canvas.drawCircle(centerX, centerY, innerRadius + animationProgress, ringPaint);

        canvas.drawCircle(centerX, centerY, radius - borderWidth, fillPaint);
        canvas.drawCircle(centerX, centerY, radius - borderWidth, borderPaint);
        super.onDraw(canvas);
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        centerX = w / 2;
        centerY = h / 2;
        // Uses the shorter side so the circle fits inside a view that is not square.
        radius = Math.min(w, h) / 2;
        innerRadius = radius - borderWidth - borderWidth / 2;
    }

    public void setAnimationProgress(float animationProgress) {
        this.animationProgress = animationProgress;
        invalidate();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        ringPaint.setColor(color);
        ringPaint.setAlpha(75);
    }

    public void setColor(int color) {
        normalColor = color;
        // Lightens each RGB channel by 10, capped at 255, and keeps alpha; opaque black becomes
        // (255, 10, 10, 10).
        pressedColor = Color
                .argb(Math.min(255, Color.alpha(color)), Math.min(255, Color.red(color) + 10),
                        Math.min(255, Color.green(color) + 10), Math.min(255, Color.blue(color) + 10));
        fillPaint.setColor(normalColor);
        borderPaint.setColor(normalColor);
        ringPaint.setColor(normalColor);
        // Paint.setColor also replaces alpha, so the ring's translucent alpha of 75 has to be set
        // again after it.
        ringPaint.setAlpha(75);
        invalidate();
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        if (fillPaint != null) {
            fillPaint.setColor(pressed ? pressedColor : normalColor);
        }

        if (pressed) {
            // Press grows the ring from its current progress, so a quick re-press carries on
            // smoothly; release always runs from borderWidth back to 0.
            animator.setFloatValues(animationProgress, borderWidth);
            animator.start();
        } else {
            animator.setFloatValues(borderWidth, 0);
            animator.start();
        }
    }
}
