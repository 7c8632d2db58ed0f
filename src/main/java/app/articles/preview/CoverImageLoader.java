/*
 * Rx consumer that takes a resolved thumbnail URL and starts the Glide loads for a newspaper cover
 * card. If the card doesn't yet know the cover's size, it first fires a tiny probe request, and
 * its BackgroundImageCallback records the size. It also builds a low-resolution preview to serve
 * as the thumbnail of the main request. The main request loads with the given params and delivers
 * into a ForegroundImageCallback. Both targets are stored on the view holder, so the next load or
 * a recycle can clear them.
 */
package app.articles.preview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.image.IssueThumbnailParams;
import app.image.ScaleSteps;
import app.image2.GlideConfig;
import app.image2.ThumbnailItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;


public final class CoverImageLoader implements io.reactivex.functions.Consumer {

    public final NewspaperItemViewHolder viewHolder;
    public final Context context;
    public final IssueThumbnailParams callbacks;
    public final boolean allowAnimation;

    public CoverImageLoader(
            NewspaperItemViewHolder viewHolder, Context context, IssueThumbnailParams callbacks,
            boolean allowAnimation) {
        this.viewHolder = viewHolder;
        this.context = context;
        this.callbacks = callbacks;
        this.allowAnimation = allowAnimation;
    }

    @Override
    public final void accept(Object o) {
        String url = (String) o;
        // A null or empty URL leaves the current images and pending loads untouched.
        if (!TextUtils.isEmpty(url)) {
            // Cancel any earlier probe before starting a new one, so a stale probe stops loading
            // into this row.
            GlideConfig.clearTarget(context, viewHolder.backgroundCallback);
            viewHolder.backgroundCallback = null;
            int width = viewHolder.imageBounds.width();
            ThumbnailItem previewItem;
            if (width == 0) {
                // image size is unknown yet: a tiny copy is loaded first to measure it
                IssueThumbnailParams previewParams = (IssueThumbnailParams) callbacks.clone();
                previewParams.setMaxSize(ScaleSteps.get(1));
                RequestBuilder<Drawable> sizeRequest =
                        Glide.with(context).load(ThumbnailItem.create(url, previewParams.buildQueryString()));
                BackgroundImageCallback backgroundCallback = new BackgroundImageCallback(viewHolder);
                sizeRequest.into(backgroundCallback);
                viewHolder.backgroundCallback = backgroundCallback;
                previewParams.setMaxSize(ScaleSteps.get(80));
                previewItem = ThumbnailItem.create(url, previewParams.buildQueryString());
            } else {
                // The size is already known, so no probe and no preview request are built.
                previewItem = null;
            }
            // Cancel the previous full-size load before replacing its target.
            GlideConfig.clearTarget(context, viewHolder.foregroundCallback);
            viewHolder.foregroundCallback = null;
            RequestBuilder<Drawable> request = Glide.with(context).load(ThumbnailItem.create(url, callbacks.buildQueryString()))
                    .thumbnail(Glide.with(context).load(previewItem));
            ForegroundImageCallback foregroundCallback =
                    new ForegroundImageCallback(viewHolder, allowAnimation);
            request.into(foregroundCallback);
            viewHolder.foregroundCallback = foregroundCallback;
        }
    }
}
