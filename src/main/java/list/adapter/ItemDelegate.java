package list.adapter;

import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter delegate that creates and binds view holders for list items.
 */
public interface ItemDelegate<T> {

    ItemViewHolder createViewHolder(ViewGroup viewGroup);

    /**
     * The full item list and a position are passed rather than a single item.
     */
    void bindViewHolder(List items, int position, ItemViewHolder viewHolder);

    /**
     * Decides whether this delegate handles the given view type for the current item list.
     */
    boolean matchesViewType(int viewType, List items);
}
