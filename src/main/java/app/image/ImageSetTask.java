/*
 * Runs on the view's thread after postBitmap, puts the bitmap into a TextBlock or ImageView, shows
 * the view and hides the placeholder.
 */
package app.image;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import app.logging.TextBlock;

public final class ImageSetTask implements Runnable {
    public final Bitmap bitmap;
    public final ImageRequest.ViewTarget holder;
    public final View view;

    public ImageSetTask(ImageRequest.ViewTarget viewTarget, View view, Bitmap bitmap) {
        this.holder = viewTarget;
        this.view = view;
        this.bitmap = bitmap;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ImageRequest.ViewTarget viewTarget = this.holder;
        // Checked again because the view may have been rebound or the request cancelled between
        // posting and running.
        if (viewTarget.isViewValid() && !viewTarget.getRequest().cancelled.get()) {
            if (this.view instanceof TextBlock) {
                ((TextBlock) this.view).setViewImageBitmap(this.bitmap);
            } else if (this.view instanceof ImageView) {
                ((ImageView) this.view).setImageBitmap(this.bitmap);
            }
            View view = this.view;
            if (view != null) {
                view.setVisibility(0);
            }
            if (viewTarget.placeholderRef != null && viewTarget.placeholderRef.get() != null) {
                // 4 is View.INVISIBLE, so the placeholder keeps its space in the layout.
                viewTarget.placeholderRef.get().setVisibility(4);
            }
        }
    }
}
