/*
 * Glide target for one gallery page. When the drawable arrives it removes the spinner from layout
 * and shows the image.
 */
package app.gallery2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.evsanor.pressreader.android.view.TouchImageView;


public final class ImageLoadCallback extends com.bumptech.glide.request.target.SimpleTarget {

    public final ProgressBar progressBar;
    public final TouchImageView imageView;

    public ImageLoadCallback(ProgressBar progressBar, TouchImageView imageView) {
        this.progressBar = progressBar;
        this.imageView = imageView;
    }

    @Override
    public final void onResourceReady(Object obj, com.bumptech.glide.request.transition.Transition transition) {
        Drawable drawable = (Drawable) obj;
        this.progressBar.setVisibility(View.GONE);
        this.imageView.setImageDrawable(drawable);
        // Resets zoom so each newly loaded image starts unzoomed, whatever zoom the view had
        // before.
        this.imageView.setZoom(1.0f);
    }
}
