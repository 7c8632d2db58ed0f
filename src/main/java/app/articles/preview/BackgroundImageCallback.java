/*
 * Glide target for the tiny probe copy of a cover, which is used to learn the image's real size.
 */
package app.articles.preview;

import android.graphics.drawable.Drawable;

public final class BackgroundImageCallback extends com.bumptech.glide.request.target.SimpleTarget {

    public final NewspaperItemViewHolder holder;

    public BackgroundImageCallback(NewspaperItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
        Drawable resource = (Drawable) o;
        // Only a result that arrives while the bounds are empty records the size. Once imageBounds
        // has a width and height, later results leave the bounds and the layout unchanged.
        if (holder.imageBounds.width() == 0 || holder.imageBounds.height() == 0) {
            // store original size of image
            holder.imageBounds.right = resource.getIntrinsicWidth();
            holder.imageBounds.bottom = resource.getIntrinsicHeight();
            // Relayout so the page list gets thumbnail sizes from the aspect ratio that is now
            // known.
            holder.layoutViews();
        }
    }
}
