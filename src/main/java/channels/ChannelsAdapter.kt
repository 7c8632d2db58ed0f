/*
 * Lists channel newspapers under text headers with a ListAdapter, where every item is a
 * ChannelsItem whose kind selects the view type. Kind 1 inflates a newspaper cell and kind 2 a
 * header cell; any other kind gets an empty plain View that binding leaves untouched. Newspaper
 * rows get a TaggedClickListener in default mode that hands the tapped newspaper to the adapter's
 * listener. DIFF_CALLBACK matches items by kind and key and compares their contents by equality.
 */
package channels

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.support.layoutInflater
import androidx.recyclerview.widget.ListAdapter
import channels2.ChannelsItem
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper

class ChannelsAdapter : ListAdapter<Any, RecyclerView.ViewHolder>(DIFF_CALLBACK) {

    interface OnItemClickListener {
        fun onItemClick(newspaper: Newspaper)
    }

    /**
     * Read at click time, so it can be set after binding; while it is null, taps do nothing.
     */
    var listener: OnItemClickListener? = null

    override fun getItemViewType(position: Int): Int {
        // Every submitted item must be a ChannelsItem, or this cast throws.
        return (getItem(position) as ChannelsItem<*>).kind
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val layoutInflater = parent.context.layoutInflater()

        // Typed as BaseViewHolder so that onBindViewHolder can cast every holder, including the
        // fallback one, to it.
        val cellView: BaseViewHolder
        when (viewType) {
            // newspaper cell
            1 ->
                cellView = NewspaperViewHolder(
                    layoutInflater.inflate(
                        R.layout.oem_channels_newspaper_cell,
                        parent, false
                    )
                )
            // header cell
            2 ->
                cellView = HeaderViewHolder(
                    layoutInflater.inflate(
                        R.layout.oem_channels_header_cell,
                        parent,
                        false
                    )
                )
            else -> cellView = BaseViewHolder(
                View(parent.context)
            )
        }

        return cellView
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val baseHolder = (holder as BaseViewHolder)

        val item = getItem(position) as ChannelsItem<*>

        if (item is ChannelsItem.NewspaperItem) {
            // The holder was created from this item's kind, so a NewspaperItem needs kind 1 for
            // this cast to hold.
            val newspaperHolder = (baseHolder as NewspaperViewHolder)
            newspaperHolder.titleView.text = item.value.title
            // A new listener is set on each bind with the current item, so a recycled row never
            // reports the item it showed before.
            newspaperHolder.itemView.setOnClickListener(
                TaggedClickListener(
                    this
                    , item
                , TaggedClickListener.default))

        } else if (item is ChannelsItem.TextItem) {
            val headerHolder = (baseHolder as HeaderViewHolder)
            headerHolder.titleView.text = item.value
        }
    }

    open class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view)

    private class NewspaperViewHolder(view: View) : BaseViewHolder(view) {
        /**
         * Both layouts expose their text under the same id, so the two holders look it up the same
         * way.
         */
        val titleView = itemView.findViewById(R.id.text) as TextView
    }

    private class HeaderViewHolder(view: View) : BaseViewHolder(view) {
        val titleView = itemView.findViewById(R.id.text) as TextView
    }

    companion object {

        val DIFF_CALLBACK = object : DiffUtil.ItemCallback<Any>() {

            override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean {
                val oldId = (oldItem as ChannelsItem<*>)
                val newId = (newItem as ChannelsItem<*>)
                // Uses ChannelsItem's equals, so a changed title rebinds the row only if equals
                // takes it into account.
                return oldId == newId
            }

            override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean {
                val oldId = (oldItem as ChannelsItem<*>)
                val newId = (newItem as ChannelsItem<*>)
                // Both kind and key must match, so a header and a newspaper that share a key are
                // still treated as different items.
                return oldId.kind == newId.kind && oldId.getKey() == newId.getKey()
            }
        }
    }
}
