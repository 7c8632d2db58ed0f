/*
 * Lists IxnoTorSubscription items, each row showing the title and a language and country summary.
 * A row click goes through ClickDispatcher kind 0 to the adapter's listener. DiffUtil treats equal
 * ids as the same item and uses equality to decide whether its row needs rebinding.
 */
package app.preferences

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.ixnotor.IxnoTorSubscription
import androidx.recyclerview.widget.ListAdapter
import com.evsanor.nationalpost.android.R

class PreferenceAdapter : ListAdapter<IxnoTorSubscription, RecyclerView.ViewHolder>(diffCallback) {

    interface OnItemClickListener {
        fun onItemClick(data: IxnoTorSubscription)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById<View>(R.id.pref_title) as TextView
        val summaryView: TextView = itemView.findViewById<View>(R.id.pref_summary) as TextView
    }

    /**
     * Read at click time, not bind time, so a listener set after binding still receives clicks;
     * while it is null, clicks are ignored.
     */
    var listener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.pr_preference, parent, false))

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        (viewHolder as ViewHolder).run {
            val item = getItem(position)
            titleView.text = item.title
            summaryView.text = "${item.language} ⋅ ${item.country}"
            // A new dispatcher is set on every bind, so a recycled view always reports the item at
            // its current position.
            itemView.setOnClickListener(ClickDispatcher(0, this@PreferenceAdapter, item))
        }
    }

    companion object {
        val diffCallback = object : DiffUtil.ItemCallback<IxnoTorSubscription>() {
            override fun areContentsTheSame(
                oldItem: IxnoTorSubscription,
                newItem: IxnoTorSubscription
            ): Boolean = oldItem == newItem

            override fun areItemsTheSame(
                oldItem: IxnoTorSubscription,
                newItem: IxnoTorSubscription
            ): Boolean = oldItem.id == newItem.id
        }
    }
}
