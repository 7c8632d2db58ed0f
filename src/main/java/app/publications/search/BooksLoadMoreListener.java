/*
 * Load-more trigger for a books row in the hub list: when the row becomes visible it asks the
 * adapter's callbacks for the next page, using the item's continuation token.
 */
package app.publications.search;

import com.evsanor.pressreader.android.publications.model.HubItemView;
import com.evsanor.pressreader.android.publications.view.BooksRowView;

public final class BooksLoadMoreListener implements BooksRowView.BooksRowListener {
    public final HubItemView<?> item;
    public final HubItemAdapter owner;

    public BooksLoadMoreListener(HubItemAdapter owner, HubItemView item) {
        this.item = item;
        this.owner = owner;
    }

    @Override
    public final void onBooksRowVisible() {
        HubItemView item = this.item;
        // The item is cast to HubItemView.Books, so a listener built around another item kind
        // throws ClassCastException here; nothing happens when no more pages remain or no
        // callbacks are set.
        if (((HubItemView.Books) item).getHasToLoadMore()) {
            HubItemAdapter.Callbacks actionsConfig = owner.getListener();
            if (actionsConfig != null) {
                actionsConfig.loadMore(((HubItemView.Books) item).getContinuationToken());
            }
        }
    }
}
