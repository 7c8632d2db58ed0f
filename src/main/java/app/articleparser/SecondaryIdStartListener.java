/*
 * Links the current article to another by the element's AID, stored as a UUID in the previous
 * locator that SecondaryTypeEndListener later gives a rectangle. A missing or malformed AID makes
 * UUID.fromString throw.
 */
package app.articleparser;

import android.sax.StartElementListener;

import java.util.UUID;

import org.xml.sax.Attributes;

import app.article2.Article;
import app.article2.ArticleLocator;

public final class SecondaryIdStartListener implements StartElementListener {
    public final ArticleParseState articleState;

    public SecondaryIdStartListener(ArticleParseState articleParseState) {
        this.articleState = articleParseState;
    }

    @Override 
    public final void start(Attributes attrs) {
        Article article = this.articleState.currentArticle;
        article.previous = new ArticleLocator(article, UUID.fromString(attrs.getValue("AID")));
    }
}
