package app.articles.preview;

import android.graphics.drawable.Drawable;

/**
 * Size probe: records the cover's intrinsic size once, then lays out again.
 */
public final class BackgroundImageCallback extends q8.h_2 {

    public final NewspaperItemViewHolder holder;

    public BackgroundImageCallback(NewspaperItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void d(Object o, r8.d_2 transition) {
        Drawable resource = (Drawable) o;
        // Only the first result sets the size; later results keep it.
        if (holder.imageBounds.width() == 0 || holder.imageBounds.height() == 0) {
            // store original size of image
            holder.imageBounds.right = resource.getIntrinsicWidth();
            holder.imageBounds.bottom = resource.getIntrinsicHeight();
            holder.layoutViews();
        }
    }
}
