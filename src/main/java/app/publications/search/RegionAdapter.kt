/*
 * Shows regions as rows with a title and item count, and reports a tapped region to the listener
 * set by the host; taps are ignored while listener is null. Every row uses the same layout, so
 * recycled rows are simply rebound.
 */
package app.publications.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.model.Region

class RegionAdapter(val items: ArrayList<Region>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: RegionListener? = null

    /**
     * Caches the title and count views of one inflated row so binding does not look them up again.
     */
    class RegionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(com.facebook.core.R.id.title)
        val countView: TextView = view.findViewById(R.id.count)

        companion object {
            const val defaultValue = 0
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.local_store_language_item, viewGroup, false)
        return RegionViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val region = items[i]
        viewHolder as RegionViewHolder
        viewHolder.titleView.text = region.title
        viewHolder.countView.text = region.itemsCount.toString()
        // The click listener is replaced on each bind, so a recycled row reports the region it
        // currently shows rather than the one it was created for.
        viewHolder.itemView.setOnClickListener {
            listener?.onRegionSelected(region)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface RegionListener {
        fun onRegionSelected(region: Region)
    }
}
