/*
 * Runnable that puts a drawable into the preview's page image and then hides the page container
 * with GONE.
 */
package app.pagepreview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.PreviewAnimationListener;

/**
 * holder is an animation listener, and this class uses it only to reach its preview.
 */
public final class HideImageRunnable implements Runnable {
    public final PreviewAnimationListener holder;
    public final Drawable drawable;

    public HideImageRunnable(PreviewAnimationListener holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        holder.preview.pageImage.setImageDrawable(this.drawable);
        holder.preview.pageContainer.setVisibility(View.GONE);
    }
}
