/*
 * Listens for the end of the slide-out animation and then posts a HideImageRunnable, carrying this
 * listener and the new page drawable, to the preview's next-page image; start and repeat events do
 * nothing.
 */
package com.evsanor.pressreader.android.reading.nativeflow.views;

import android.graphics.drawable.Drawable;
import android.view.animation.Animation;

import app.pagepreview.HideImageRunnable;

public final class PreviewAnimationListener implements Animation.AnimationListener {public final Drawable drawable;

    public PreviewAnimationListener(AnimatedPagePreview preview, Drawable drawable){
        this.preview = preview;
        this.drawable = drawable;
    }
    @Override
    public final void onAnimationStart(Animation animation) {

    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // Posting defers the work to the view's UI message queue instead of running it inside the
        // animation callback.
        preview.nextPageImage.post(new HideImageRunnable(this, drawable));
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {

    }

    public final AnimatedPagePreview preview;
}
