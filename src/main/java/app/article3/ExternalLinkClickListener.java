/*
 * Click listener that opens the source article's video URL with whatever app handles a VIEW
 * intent.
 */
package app.article3;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.article2.Article2;
import app.article2.ImageInfo;
import app.article2.ArticleVideoItem;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ExternalLinkClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final Article2 source;

    public ExternalLinkClickListener(ArticleDetailsView view, Article2 source) {
        this.view = view;
        this.source = source;
    }

    @Override
    public final void onClick(View v) {
        // The source must be an ArticleVideoItem; any other Article2 throws ClassCastException
        // when clicked.
        ImageInfo video = ((ArticleVideoItem)source).getArticleVideo();
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK.
        view.getContext().startActivity(new Intent("android.intent.action.VIEW", Uri.parse(video.url)).setFlags(268435456));
    }
}
