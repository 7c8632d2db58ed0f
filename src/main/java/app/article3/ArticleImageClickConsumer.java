/*
 * Adapts the image strip's click callback to the details view: whatever image the strip reports is
 * opened through that view.
 */
package app.article3;

import app.article2.Article2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;
import com.evsanor.pressreader.android.reading.simple.ArticleImages;

public final class ArticleImageClickConsumer implements ArticleImages.OnImageClickListener {
    public final ArticleDetailsView view;

    public ArticleImageClickConsumer(ArticleDetailsView articleDetailsView) {
        this.view = articleDetailsView;
    }

    @Override
    public final void onImageClick(Article2 article2) {
        this.view.openImage(article2);
    }

}
