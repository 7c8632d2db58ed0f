/*
 * List adapter for the search suggestion screen, mixing section headers with suggestion and
 * history rows. The initial list is submitted in init, and DiffUtil uses diffCallback for later
 * lists. StateItem rows get the title layout and every other row gets the item layout. Named rows
 * forward clicks through SuggestionClickListener. The LoadingItem header wires its clear button
 * through ActionClickListener kind 0, and both click paths end at the optional listener.
 */
package app.publications.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.catalog.SearchItem
import app.gallery.StringBuilderFactory
import logging.Logger2
import androidx.recyclerview.widget.ListAdapter
import com.facebook.core.R as FacebookR
import com.evsanor.nationalpost.android.R

class SearchSuggestionsAdapter(data: List<SearchItem>) : ListAdapter<SearchItem, RecyclerView.ViewHolder>(
    diffCallback
) {
    /**
     * Assigned only here, from the constructor list; later submitList calls do not touch it.
     */
    private val items: List<SearchItem>

    /**
     * Both click paths call it with ?., so clicks do nothing while it is null.
     */
    var listener: SuggestionListener? = null

    init {
        submitList(data)
        this.items = data
    }

    interface SuggestionListener {
        fun onSuggestionClick(text: String, isFromHistory: Boolean)

        fun onClearHistoryClick()
    }

    inner class SuggestionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Non-null type: both layouts must contain this id, or creating the holder fails.
         */
        val titleView: TextView = itemView.findViewById(FacebookR.id.title)
        /**
         * Nullable, so a layout without a clear button still binds.
         */
        val clearButton: View? = itemView.findViewById(R.id.clear_button)
    }

    /**
     * Only StateItem rows (the section titles) get the title layout; every other item uses the
     * suggestion item layout.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position)
        return if (item is SearchItem.StateItem) {
            SuggestionViewType.Title.ordinal
        } else {
            SuggestionViewType.Item.ordinal
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Safe cast in practice because onCreateViewHolder only ever builds SuggestionViewHolder.
        val viewHolder = holder as SuggestionViewHolder
        val item = getItem(position) as SearchItem
        if (item is SearchItem.NamedSearchItem) {
            val suggestionItem = item

            viewHolder.titleView.text = suggestionItem.name
            // A new listener is made on each bind so it captures the item now at this position,
            // not one from an earlier bind of a recycled holder.
            viewHolder.itemView.setOnClickListener(SuggestionClickListener(this, item))
        } else if (item is SearchItem.LoadingItem) {
            val context = viewHolder.itemView.context
            viewHolder.titleView.text = context.resources.getString(R.string.history)
            // Each header branch sets the clear button's visibility explicitly, because recycled
            // title holders would otherwise keep the state from their last bind.
            viewHolder.clearButton?.visibility = View.VISIBLE
            viewHolder.clearButton?.setOnClickListener(ActionClickListener(0, this))
        } else if (item is SearchItem.ErrorItem) {
            val context = viewHolder.itemView.context
            viewHolder.titleView.text = context.resources.getString(R.string.search_trending_title)
            viewHolder.clearButton?.visibility = View.GONE
        } else if (item is SearchItem.EmptyStateItem) {
            val context = viewHolder.itemView.context
            viewHolder.titleView.text = context.resources.getString(R.string.suggestions)
            viewHolder.clearButton?.visibility = View.GONE
        } else {
            // Unknown item types are only logged with their class, and the row's views are left
            // unchanged.
            Logger2.shared.log(
                StringBuilderFactory.create(Logger2.shared, "SearchSuggestionsAdapter", "Unknown item ")
                    .append(item::class).toString()
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View types are enum ordinals, so Title is 1 and Item is 0, matching getItemViewType.
        val viewId = if (viewType == SuggestionViewType.Title.ordinal) R.layout.search_suggestion_title else R.layout.search_suggestion_item
        val v = LayoutInflater.from(parent.context).inflate(viewId, parent, false)
        return SuggestionViewHolder(v)
    }

    
    enum class SuggestionViewType {
        Item,  /* Actual suggestion */
        Title /* Special View type for section titles */
    }

    companion object {
        /**
         * Rows are the same only if they have the same class and are either StateItems, where any
         * two of one class match, or named items with equal names. Two history rows named "news"
         * match, but a history row and a different named class with the same name do not, because
         * the class test fails.
         */
        private val diffCallback: DiffUtil.ItemCallback<SearchItem> = object : DiffUtil.ItemCallback<SearchItem>() {
            override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
                return (oldItem.javaClass == newItem.javaClass
                        && (newItem is SearchItem.StateItem
                        || (newItem is SearchItem.NamedSearchItem && oldItem is SearchItem.NamedSearchItem
                        && newItem.name == oldItem.name)))
            }

            override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem): Boolean {
                // Relies on the items' equals, so a matched row rebinds when any compared field
                // differs.
                return oldItem == newItem
            }
        }
    }
}
