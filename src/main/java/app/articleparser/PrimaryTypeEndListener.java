/*
 * Parses the element's text into a LayoutRect and sets it on the current article's next locator; a
 * null result is ignored. PrimaryIdStartListener must have created that locator, or this throws
 * NullPointerException.
 */
package app.articleparser;

import android.sax.EndTextElementListener;

import app.article2.LayoutRect;

public final class PrimaryTypeEndListener implements EndTextElementListener {
    public final ArticleParseState articleState;

    public PrimaryTypeEndListener(ArticleParseState articleParseState) {
        this.articleState = articleParseState;
    }

    @Override 
    public final void end(String body) {
        ArticleParseState state = this.articleState;
        state.getClass();
        LayoutRect layoutRect = LayoutRect.parseRect(body);
        if (layoutRect != null) {
            state.currentArticle.next.setLayoutRect(layoutRect);
        }
    }
}
