/*
 * Receives a freshly loaded article, copies its content into the article instance the details view
 * already holds, and then refreshes the view. After the copy, the view's own article drives
 * binding, main image loading, header and text updates, the vote bar refresh, image strip binding,
 * tracking and the header notification, in that order. The keepScroll flag decides whether the
 * image strip is rebound when a scroll position already exists.
 */
package app.article3;

import android.text.TextUtils;

import app.di.AppComponent3;
import app.pagepreview.VoteBarController;
import app.article2.Article;
import app.article2.Article2;
import pdf.PdfDocumentController;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import io.reactivex.functions.Consumer;
import java.util.ArrayList;

public final class ArticleLoadConsumer implements Consumer {
    public final ArticleDetailsView view;
    public final boolean keepScroll;

    public ArticleLoadConsumer(ArticleDetailsView articleDetailsView, boolean keepScroll) {
        this.view = articleDetailsView;
        this.keepScroll = keepScroll;
    }

    @Override
    public final void accept(Object obj) {
        Article article = (Article) obj;
        ArticleDetailsView articleDetailsView = this.view;
        articleDetailsView.isLoading = false;
        // Zoom is reset to zero on every load rather than copied from the loaded article.
        articleDetailsView.article.zoomLevel = 0.0f;
        articleDetailsView.article.headline = article.headline;
        articleDetailsView.article.category = article.category;
        articleDetailsView.article.photoFallback = article.photoFallback;
        articleDetailsView.article.byline = article.byline;
        articleDetailsView.article.pullQuote = article.pullQuote;
        articleDetailsView.article.subhead = article.subhead;
        articleDetailsView.article.caption = article.caption;
        articleDetailsView.article.mediaItems = article.mediaItems;
        articleDetailsView.article.blocks = article.blocks;
        articleDetailsView.article.filteredBlocks = article.filteredBlocks;
        articleDetailsView.article.isLocked = article.isLocked;
        articleDetailsView.article.position = article.position;
        articleDetailsView.article.order = article.order;
        articleDetailsView.article.rank = article.rank;
        // Short title and subtitle are copied only when non-empty, so a null or empty value in the
        // loaded article keeps the current text.
        if (!TextUtils.isEmpty(article.shortTitle)) {
            articleDetailsView.article.shortTitle = article.shortTitle;
        }
        if (!TextUtils.isEmpty(article.subtitle)) {
            articleDetailsView.article.subtitle = article.subtitle;
        }
        // Binding must follow the copy so it sees the new content together with the current main
        // image.
        articleDetailsView.bindArticle(articleDetailsView.article, articleDetailsView.mainImage);
        articleDetailsView.loadMainImage(articleDetailsView.getImageMaxWidth());
        articleDetailsView.updateHeader();
        articleDetailsView.updateText();
        VoteBarController voteBarController = articleDetailsView.voteBarController;
        if (voteBarController != null) {
            voteBarController.updateVoteViews();
        }
        // The strip is rebound unless a scroll position exists and keepScroll is false. For
        // example, keepScroll true always rebinds, and no scroll position always rebinds.
        if (!(articleDetailsView.hasScrollPosition() && !this.keepScroll)) {
            ArrayList list = articleDetailsView.mediaItems;
            Article2 article2 = articleDetailsView.mainImage;
            PdfDocumentController articleActionHandler = articleDetailsView.articleActionHandler;
            int imageMaxWidth = articleDetailsView.getImageMaxWidth();
            articleDetailsView.articleImages.bind(list, article2, articleActionHandler, imageMaxWidth);
        }
        // Tracking gets the loaded article object, not the view's copy.
        AppComponent3.current().getArticleTracker().trackArticleDetailed(article);
        articleDetailsView.articleHeader.onArticleLoaded(articleDetailsView.article);
        articleDetailsView.updateLayout();
    }

}
