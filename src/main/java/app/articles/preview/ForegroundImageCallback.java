/*
 * Glide target that receives the full cover image for a newspaper card and shows it in the card's
 * image switcher. Like the probe target, it records the image's size and relayouts when the bounds
 * are still empty. This covers rows where no probe was started because the size was already known.
 */
package app.articles.preview;

import android.graphics.drawable.Drawable;

import com.evsanor.pressreader.android.reading.nativeflow.views.animatedimage.AnimatedImageSwitcher;

public final class ForegroundImageCallback extends com.bumptech.glide.request.target.SimpleTarget {

    public final NewspaperItemViewHolder holder;
    public final boolean allowAnimation;

    public ForegroundImageCallback(NewspaperItemViewHolder holder, boolean allowAnimation) {
        this.holder = holder;
        this.allowAnimation = allowAnimation;
    }

    @Override
    public final void onResourceReady(Object o, com.bumptech.glide.request.transition.Transition transition) {
        Drawable resource = (Drawable) o;
        if (holder.imageBounds.width() == 0 || holder.imageBounds.height() == 0) {
            // store original size of image
            holder.imageBounds.right = resource.getIntrinsicWidth();
            holder.imageBounds.bottom = resource.getIntrinsicHeight();
            holder.layoutViews();
        }

        AnimatedImageSwitcher backgroundSwitcher = holder.backgroundSwitcher;
        // Animated swaps keep the switcher's transition. The plain path sets the image at once and
        // then clears the previous one on a later pass of the view's message loop, after the new
        // drawable is in place.
        if (allowAnimation) {
            backgroundSwitcher.setDrawableAnimated(resource);
        } else {
            backgroundSwitcher.setDrawable(resource);
            backgroundSwitcher.post(backgroundSwitcher::clearPrevious);
        }
    }
}
