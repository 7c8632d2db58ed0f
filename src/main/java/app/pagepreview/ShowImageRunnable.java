/*
 * Runnable that puts one drawable into both the current and the next page images, then fades the
 * preview in if it is hidden.
 */
package app.pagepreview;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview.Holder;

public final class ShowImageRunnable implements Runnable {
    public final Holder holder;
    public final Drawable drawable;

    public ShowImageRunnable(Holder holder, Drawable drawable) {
        this.holder = holder;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        this.holder.preview.pageImage.setImageDrawable(this.drawable);
        this.holder.preview.nextPageImage.setImageDrawable(this.drawable);
        // Only a GONE preview is animated in; a preview that is visible or INVISIBLE just gets the
        // new images.
        if (this.holder.preview.getVisibility() == View.GONE) {
            this.holder.preview.animateVisibility(View.VISIBLE, 500, 0.0f, 1.0f);
        }
    }
}
