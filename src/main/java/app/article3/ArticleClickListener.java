/*
 * Click handler tied to one article image: any click asks the details view to open the image
 * stored at construction.
 */
package app.article3;

import android.view.View;

import app.article2.Article2;
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleClickListener implements View.OnClickListener {
    public final ArticleDetailsView view;
    public final Article2 image;

    public ArticleClickListener(ArticleDetailsView articleDetailsView, Article2 article2) {
        this.view = articleDetailsView;
        this.image = article2;
    }

    @Override
    public final void onClick(View view) {
        // The clicked View argument is ignored, so every click opens the same stored image.
        this.view.openImage(this.image);
    }
}
