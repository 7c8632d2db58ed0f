package app.comments2;

import android.util.Pair;

import java.util.LinkedList;
import java.util.List;

import app.catalog.items2.ListItem;
import app.items.ArticleItemHolder;
import io.reactivex.functions.Consumer;

/**
 * Applies a loaded page to the adapter, optionally clearing it first; an empty first page with
 * nothing more to load shows the empty view.
 */
public final class AppendResultConsumer implements Consumer {
    public final ArticleAdapter adapter;
    public final boolean clearFirst;

    public AppendResultConsumer(ArticleAdapter articleAdapter, boolean clearFirst) {
        this.adapter = articleAdapter;
        this.clearFirst = clearFirst;
    }

    @Override // functions.Consumer2
    public final void accept(Object obj) {
        List list = (List) obj;
        ArticleAdapter articleAdapter = adapter;
        boolean clear = clearFirst;
        // Clearing needs a full refresh because every earlier position is gone.
        if (clear) {
            articleAdapter.clearItems();
            articleAdapter.notifyDataSetChanged();
        }
        // Only the case of an empty first page, end not reached, skips this branch and falls
        // through to the empty view.
        if (!articleAdapter.isFirstPage() || list.size() != 0 || articleAdapter.getFeedSource().isEndReached()) {
            // A refresh (clear) put no loading row in (ArticleAdapter.loadPage), and its rows are gone.
            if (!clear) articleAdapter.removeLoadingItem();
            articleAdapter.setStarted(false);
            LinkedList linkedList = articleAdapter.items;
            ListItem listItem = articleAdapter.getTrackingSource();
            // Rows are appended unless a placeholder exists, the end is reached and the loader's
            // first item is empty or has type 6; then only the placeholder row is added.
            if (listItem == null || !articleAdapter.getFeedSource().isEndReached() || (articleAdapter.getFeedSource().getItems().size() != 0 && articleAdapter.getFeedSource().getItems().get(0).getType() != 6)) {
                linkedList.addAll(list);
                int size = list.size();
                // The start is the old size, e.g. 10 existing rows plus 5 new ones give start 10
                // and count 5; max keeps it at 0 or above.
                articleAdapter.notifyItemRangeInserted(Math.max(0, linkedList.size() - list.size()), size);
                articleAdapter.getPairSubject().onNext(new Pair(Integer.valueOf(Math.max(0, linkedList.size() - list.size())), Integer.valueOf(size)));
            } else {
                linkedList.add(new ArticleItemHolder(listItem));
                articleAdapter.notifyItemInserted(linkedList.size() - 1);
            }
            articleAdapter.onItemsLoaded();
            articleAdapter.setStarted(false);
            // The pending action is cleared before it runs, so an action that sets a new one is
            // not dropped or run twice.
            Runnable runnable = articleAdapter.pendingAction;
            if (runnable != null) {
                articleAdapter.pendingAction = null;
                runnable.run();
            }
            return;
        }
        articleAdapter.showEmptyView(true, clear);
    }
}
