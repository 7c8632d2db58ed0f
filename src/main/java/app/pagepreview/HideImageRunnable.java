package app.pagepreview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.PreviewImageCallback;

/**
 * Sets the current page image and then hides its container; the callback holds the preview through
 * its listener.
 */
public final class HideImageRunnable implements Runnable {
    public final PreviewImageCallback holder;
    public final Drawable drawable;

    public HideImageRunnable(PreviewImageCallback holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // Sets the image before hiding so the container already holds the new drawable when shown
        // again.
        holder.listener.preview.pageImage.setImageDrawable(this.drawable);
        holder.listener.preview.pageContainer.setVisibility(View.GONE);
    }
}
