/*
 * Error path of the page-set lookup that an owner card makes. It logs the failure and still shows
 * the publication, falling back to left-to-right page order.
 */
package app.articles.preview;

import app.activity.CollectionData;
import app.pagepreview.LayoutSize;
import logging.Logger2;
import pelridor.ArticleListener;

public final class ErrorConsumer implements io.reactivex.functions.Consumer {

    public final OwnerViewHolder viewHolder;
    public final CollectionData publication;
    public final ArticleListener callbacks;
    public final LayoutSize layoutConfig;

    public ErrorConsumer(OwnerViewHolder viewHolder,
                         CollectionData publication,
                         ArticleListener callbacks,
                         LayoutSize layoutConfig) {
        this.viewHolder = viewHolder;
        this.publication = publication;
        this.callbacks = callbacks;
        this.layoutConfig = layoutConfig;
    }

    @Override
    public final void accept(Object o) {
        Throwable e = (Throwable) o;
        Logger2.error(e);
        // Passes false as the direction, because the lookup that would have reported right-to-left
        // failed.
        viewHolder.showPublication(publication, false, callbacks, layoutConfig);
    }
}
