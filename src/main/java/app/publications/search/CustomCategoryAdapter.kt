/*
 * Lists custom hub categories, showing each one's display name and depth. Each bind attaches a
 * CategoryClickListener, which reads this adapter's listener and filter when the row is clicked.
 * Because of that, setting listener after binding still takes effect.
 */
package app.publications.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import app.catalog.Category

class CustomCategoryAdapter(val filter: NewspaperFilter, private val categories: ArrayList<HubItem.Category>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Read by CategoryClickListener at click time; while it is null, clicks do nothing.
     */
    var listener: OnCustomCategoryClickListener? = null

    override fun getItemCount(): Int = categories.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as CustomCategoryViewHolder

        categories[position].let { category ->
            holder.title.text = category.category.displayName
            // The count view shows the category's depth as a plain integer, with no number
            // formatting.
            holder.count.text = category.category.depth.toString()
            // A fresh listener is created on every bind, so each recycled row points at its
            // current category.
            holder.itemView.setOnClickListener(CategoryClickListener(this, category))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.local_store_custom_category_item, parent, false)
        return CustomCategoryViewHolder(view)
    }

    class CustomCategoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title = itemView.findViewById<TextView>(R.id.title)
        val count = itemView.findViewById<TextView>(R.id.count)
    }

    interface OnCustomCategoryClickListener {
        fun onCustomCategoryClick(category: Category, filter: NewspaperFilter)
    }
}
