/*
 * Adds nothing to ArticleAdapter: its only member is a constructor that hands the loader,
 * listener, action handler, layout size, origin and runnable straight to the superclass.
 */
package app.comments2;

import pdf.PdfDocumentController;
import app.article3.ArticleOrigin;
import app.pagepreview.LayoutSize;
import feed.ArticleListLoader;
import pelridor.ArticleListener;

public final class CommentListAdapter extends ArticleAdapter {
    public CommentListAdapter(ArticleListLoader articleListLoader, ArticleListener articleListener, PdfDocumentController articleActionHandler, LayoutSize layoutSize, ArticleOrigin articleOrigin, Runnable runnable) {
        super(articleListLoader, articleListener, articleActionHandler, layoutSize, articleOrigin, runnable);
    }
}
