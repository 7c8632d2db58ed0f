/*
 * Stores the element's file attribute as the current article's resource path. It needs an article
 * already started, and a missing attribute stores null.
 */
package app.articleparser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

public final class FileAttributeListener implements StartElementListener {
    public final ArticleParseState articleState;

    public FileAttributeListener(ArticleParseState articleParseState) {
        this.articleState = articleParseState;
    }

    @Override 
    public final void start(Attributes attrs) {
        this.articleState.currentArticle.resourcePath = attrs.getValue("file");
    }
}
