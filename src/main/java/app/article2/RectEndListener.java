/*
 * Parses the rect element's text into the current region's rectangle; the region must already
 * exist from RegionStartListener.
 */
package app.article2;

import android.sax.EndTextElementListener;

import app.article2.Article2.ArticleBuilder;

public final class RectEndListener implements EndTextElementListener
{
    public final ArticleBuilder builder;


    public RectEndListener(ArticleBuilder builder)
    {
        this.builder = builder;
    }


    @Override
    public void end(String s)
    {
        builder.article.rect = LayoutRect.parseRect(s);
    }
}
