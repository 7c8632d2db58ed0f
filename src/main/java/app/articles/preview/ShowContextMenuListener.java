/*
 * Click handler for a publication row's menu button. It wraps the publication and the holder's
 * service in a collection item and asks the callbacks to show a context menu anchored on that
 * button.
 */
package app.articles.preview;

import android.view.View;

import app.activity.CollectionData;
import app.activity.CollectionItem;
import pelridor.ArticleListener;

public final class ShowContextMenuListener implements View.OnClickListener {

    public final OwnerViewHolder holder;
    public final ArticleListener callbacks;
    public final CollectionData publication;

    public ShowContextMenuListener(OwnerViewHolder holder, ArticleListener callbacks, CollectionData publication) {
        this.holder = holder;
        this.callbacks = callbacks;
        this.publication = publication;
    }

    @Override
    public final void onClick(View v) {
        // The service is read at click time, so it reflects the holder's latest bind.
        CollectionItem item = new CollectionItem(
                publication,
                holder.service
        );
        callbacks.showContextMenu(item, holder.contextMenuButton);
    }
}
