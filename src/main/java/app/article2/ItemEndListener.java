/*
 * Closes one region: copies the finished caption and byline into the current article, appends it
 * to the builder's list (created on first use), and clears the text builders for the next region.
 */
package app.article2;

import android.sax.EndElementListener;

import app.article2.Article2.ArticleBuilder;

import java.util.ArrayList;

public final class ItemEndListener implements EndElementListener
{
    public final ArticleBuilder builder;


    public ItemEndListener(ArticleBuilder builder)
    {
        this.builder = builder;
    }


    @Override
    public void end()
    {
        // Relies on RegionStartListener having created builder.article for this element.
        builder.article.caption = builder.caption.getArticle();
        builder.article.byline = builder.byline.getArticle();

        if (builder.articles == null) {
            builder.articles = new ArrayList<>();
        }
        builder.articles.add(builder.article);

        // reset the text builders for the next item
        builder.caption.article = null;
        builder.byline.article = null;
    }
}
