/*
 * Lists book categories in a RecyclerView, one row per category showing its name and count, and
 * reports a tapped row together with the filter given at construction. The host sets listener to
 * receive onCategorySelected; taps while it is null do nothing.
 */
package app.publications.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.books2.Category
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter

class BookCategoryView(
    private val filter: NewspaperFilter,
    private val items: List<Category>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var listener: BookCategoryListener? = null

    /**
     * Holds the title and count views, looked up once per inflated row.
     */
    class BookCategoryConstants(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(com.facebook.core.R.id.title)
        val countView: TextView = view.findViewById(R.id.count)

        companion object {
            const val defaultValue = 0
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.local_store_book_category_item, viewGroup, false)
        return BookCategoryConstants(view)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        val book = items[i]
        viewHolder as BookCategoryConstants

        // The listener is replaced on every bind, so a recycled row reports the category it
        // currently shows.
        viewHolder.itemView.setOnClickListener {
            listener?.onCategorySelected(book, filter)
        }
        viewHolder.titleView.text = book.name
        // A null count shows an empty label rather than the text "null".
        viewHolder.countView.text = book.count?.toString() ?: ""
    }

    override fun getItemCount(): Int {
        return items.size
    }

    interface BookCategoryListener {
        fun onCategorySelected(category: Category, filter: NewspaperFilter)
    }
}
