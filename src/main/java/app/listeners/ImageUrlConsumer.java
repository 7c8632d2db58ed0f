/*
 * Takes the ConfigCache and loads the campaign cover into the fragment's background image with
 * Glide, cropped from the top.
 */
package app.listeners;

import app.di.AppContext;

import app.activity.ConfigCache;
import app.activity.CampaignInfo;

import app.image3.TopCropTransformation;

import io.reactivex.functions.Consumer;

import com.bumptech.glide.request.RequestOptions;

import com.bumptech.glide.Glide;

public final class ImageUrlConsumer implements Consumer {
    public final GiftedIssueCampaignFragment fragment;
    public final CampaignInfo article;

    public ImageUrlConsumer(GiftedIssueCampaignFragment fragment, CampaignInfo info) {
        this.fragment = fragment;
        this.article = info;
    }

    @Override
    public final void accept(Object obj) {
        ConfigCache config = (ConfigCache) obj;
        GiftedIssueCampaignFragment fragment = this.fragment;
        // getClass() throws NullPointerException here if fragment is null.
        fragment.getClass();
        CampaignInfo info = this.article;
        // A cover id that does not start with "http" gets config.title prepended, and the result
        // is written back into the CampaignInfo.
        if (!info.coverFileId.startsWith("http")) {
            info.coverFileId = config.title + info.coverFileId;
        }
        Glide.with(AppContext.current().appContext).load(info.coverFileId).apply(RequestOptions.bitmapTransform(new TopCropTransformation())).into(fragment.imageBackground);
    }
}
