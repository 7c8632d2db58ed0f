/*
 * Sets the current article's content type to a PageSlot for the element's PageNo, which
 * PageTypeEndListener later gives a rectangle.
 */
package app.articleparser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

import app.article2.PageSlot;

public final class PageNumberStartListener implements StartElementListener {
    public final ArticleParseState articleState;

    public PageNumberStartListener(ArticleParseState articleParseState) {
        this.articleState = articleParseState;
    }

    @Override 
    public final void start(Attributes attrs) {
        // A missing or non-numeric PageNo makes Integer.parseInt throw NumberFormatException.
        this.articleState.currentArticle.contentType = new PageSlot(Integer.parseInt(attrs.getValue("PageNo")));
    }
}
