/*
 * Sets the text of the block being built to the body of the text element, replacing any earlier
 * text; the article must already exist.
 */
package app.article2;

import android.sax.EndTextElementListener;

public final class TitleTextListener implements EndTextElementListener {
    public final TextBlock.ArticleBuilder builder;

    public TitleTextListener(final TextBlock.ArticleBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void end(final String body) {
        builder.article.text = body;
    }
}
