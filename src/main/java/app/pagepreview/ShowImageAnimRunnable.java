/*
 * Runnable that loads a drawable into the preview's next page image, then starts the in animation
 * on the current page container and the out animation on the next page container.
 */
package app.pagepreview;

import android.graphics.drawable.Drawable;
import android.view.animation.AnimationSet;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview.Holder;

public final class ShowImageAnimRunnable implements Runnable {
    public final Holder holder;
    public final Drawable drawable;
    public final AnimationSet inAnimation;
    public final AnimationSet outAnimation;

    public ShowImageAnimRunnable(Holder holder, Drawable drawable, AnimationSet inAnim, AnimationSet outAnim) {
        this.holder = holder;
        this.drawable = drawable;
        this.inAnimation = inAnim;
        this.outAnimation = outAnim;
    }

    @Override
    public final void run() {
        // The drawable is set first, so the next page image already shows it when the animations
        // start.
        this.holder.preview.nextPageImage.setImageDrawable(this.drawable);
        this.holder.preview.pageContainer.startAnimation(this.inAnimation);
        this.holder.preview.nextPageContainer.startAnimation(this.outAnimation);
    }
}
