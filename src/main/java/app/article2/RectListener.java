/*
 * Parses the text of a rect element and appends it to the block being built, skipping text that
 * parseRect rejects; the builder's article must already exist.
 */
package app.article2;

import android.sax.EndTextElementListener;

public final class RectListener implements EndTextElementListener {
    public final TextBlock.ArticleBuilder builder;

    public RectListener(final TextBlock.ArticleBuilder builder) {
        this.builder = builder;
    }

    @Override
    public final void end(final String body) {
        final LayoutRect rect = LayoutRect.parseRect(body);
        if (rect != null) {
            builder.article.markups.add(rect);
        }
    }
}
