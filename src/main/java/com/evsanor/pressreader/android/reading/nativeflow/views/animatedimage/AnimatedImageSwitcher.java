package com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * Two stacked images: a new drawable fades in over the one shown before, which then becomes the
 * background for the next change.
 */
public class AnimatedImageSwitcher extends FrameLayout {
    private static final long FADE_DURATION = 300L;

    private final ImageView backgroundImage;
    private final ImageView foregroundImage;

    public AnimatedImageSwitcher(Context context) {
        this(context, null);
    }

    public AnimatedImageSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundImage = new ImageView(context);
        foregroundImage = new ImageView(context);
        backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        foregroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(backgroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(foregroundImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBackgroundImage() {
        return backgroundImage;
    }

    public ImageView getForegroundImage() {
        return foregroundImage;
    }

    /**
     * Shows the drawable at once.
     */
    public void setDrawable(Drawable drawable) {
        foregroundImage.animate().cancel();
        foregroundImage.setAlpha(1f);
        foregroundImage.setImageDrawable(drawable);
    }

    /**
     * Fades the drawable in over what is shown now.
     */
    public void setDrawableAnimated(Drawable drawable) {
        foregroundImage.animate().cancel();
        backgroundImage.setImageDrawable(foregroundImage.getDrawable());
        foregroundImage.setAlpha(0f);
        foregroundImage.setImageDrawable(drawable);
        foregroundImage.animate().alpha(1f).setDuration(FADE_DURATION).withEndAction(this::clearPrevious).start();
    }

    /**
     * Drops the image shown before the current one.
     */
    public void clearPrevious() {
        backgroundImage.setImageDrawable(null);
    }
}
