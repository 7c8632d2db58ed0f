/*
 * Consumer whose behaviour depends on kind. Kind 0 takes a ConfigCache and loads the campaign logo
 * into the fragment's customLogo with Glide. Any other kind takes a Throwable, logs it, and posts
 * two messages to the AddCommentView's handler: first an empty 200005, then a 500001.
 */
package app.listeners;

import android.os.Message;

import com.bumptech.glide.Glide;
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView;

import app.activity.CampaignInfo;
import app.activity.ConfigCache;

import io.reactivex.functions.Consumer;

import logging.Logger2;

public final class ResultConsumer implements Consumer {
    public final int kind;
    public final Object target;

    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                GiftedIssueCampaignFragment fragment = (GiftedIssueCampaignFragment) target;
                ConfigCache config = (ConfigCache) value;
                CampaignInfo campaignInfo = fragment.campaign;
                // A logo id that does not start with "http" gets config.title prepended and is
                // stored back into the campaign before loading.
                if (!campaignInfo.logoImageId.startsWith("http")) {
                    campaignInfo.logoImageId = config.title + fragment.campaign.logoImageId;
                }
                Glide.with(fragment.customLogo).load(fragment.campaign.logoImageId).into(fragment.customLogo);
                return;
            default:
                AddCommentView addCommentView = (AddCommentView) target;
                Throwable th = (Throwable) value;
                Logger2.log(th);
                addCommentView.handler.sendEmptyMessage(200005);
                // Unlike the empty message above, this one carries the Throwable in obj so the
                // handler can read it.
                Message obtain = new Message();
                obtain.what = 500001;
                obtain.obj = th;
                addCommentView.handler.sendMessage(obtain);
                return;
        }
    }
}
