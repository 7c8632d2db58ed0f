/*
 * Thumbnail params for a gift card's newspaper. The request ignores the view passed in and always
 * loads with a fixed value of 80 against the holder's item view.
 */
package app.articles.preview;

import android.view.View;

import app.image.IssueThumbnailParams;
import com.bumptech.glide.RequestBuilder;
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo;

public final class NewspaperGlideRequest extends IssueThumbnailParams {

    public final GiftViewHolder holder;

    public NewspaperGlideRequest(GiftViewHolder holder, NewspaperInfo newspaperInfo) {
        super(newspaperInfo);
        this.holder = holder;
    }

    @Override
    public final RequestBuilder buildRequest(View view) {
        return loadThumbnail(80, holder.itemView);
    }
}
