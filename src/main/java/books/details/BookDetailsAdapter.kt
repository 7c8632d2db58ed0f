/*
 * Shows a fixed list of book details in a RecyclerView, one BookDetailsCell per row with a
 * localized title and a value text. Each row is one BookDetailsItem variant, and onBindViewHolder
 * picks the title string and formats the value by variant. There is a single view type, so every
 * row reuses the same cell class. Released and Pages rows keep the cell's default title size,
 * while the other rows pass the small title size.
 */
package books.details

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.publications.books.view.BookDetailsCell
import java.util.Calendar
import java.util.Date
import java.util.Locale

class BookDetailsAdapter(items: ArrayList<BookDetailsItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Keeps the caller's list itself, not a copy, so later changes by the caller show up only
     * after the RecyclerView rebinds.
     */
    private val items: List<BookDetailsItem> = items

    /**
     * Being sealed lets the when in onBindViewHolder cover every variant without an else branch.
     */
    sealed class BookDetailsItem {
        data class Seller(val name: String) : BookDetailsItem()
        data class Isbn(val code: String) : BookDetailsItem()
        data class Publisher(val name: String) : BookDetailsItem()
        data class Released(val date: Date) : BookDetailsItem()
        data class Language(val langCode: String) : BookDetailsItem()
        data class Pages(val pages: Int) : BookDetailsItem()
    }

    /**
     * Holds no view lookups; binding works on the cell view directly.
     */
    class BookDetailsViewHolder(v: View) : RecyclerView.ViewHolder(v)



    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * viewType is ignored because every row uses the same cell.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = BookDetailsCell(parent.context)
        val holder = BookDetailsViewHolder(itemView)
        return holder
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        // The cast holds because onCreateViewHolder only ever creates a BookDetailsCell.
        val cell = holder.itemView as BookDetailsCell

        val item = items[position]

        when (item) {

            is BookDetailsItem.Seller -> {
                val title = cell.context.getString(R.string.books_details_seller)
                cell.setDetails(title = title, titleSize = R.dimen.book_details_cell_title_text_size_small, subtitle = item.name)
            }

            is BookDetailsItem.Isbn -> {
                val title = cell.context.getString(R.string.books_details_isbn)
                cell.setDetails(title = title, titleSize = R.dimen.book_details_cell_title_text_size_small, subtitle = item.code)
            }

            is BookDetailsItem.Publisher -> {
                val title = cell.context.getString(R.string.books_details_publisher)
                cell.setDetails(title = title, titleSize = R.dimen.book_details_cell_title_text_size_small, subtitle = item.name)
            }

            is BookDetailsItem.Released -> {
                // Only the year is shown, read in the default time zone, so a release date of any
                // day in 2015 displays "2015".
                val calendar = Calendar.getInstance()
                calendar.time = item.date
                val year = calendar.get(Calendar.YEAR).toString()
                val title = cell.context.getString(R.string.books_details_released)
                cell.setDetails(title = title, subtitle = year)
            }

            is BookDetailsItem.Language -> {
                // Needs a three-letter ISO language code; the name is empty when no available
                // locale matches.
                val langName = Locale.getAvailableLocales().firstOrNull { it.isO3Language == item.langCode }?.displayName ?: ""
                val title = cell.context.getString(R.string.books_details_language)
                cell.setDetails(title = title, titleSize = R.dimen.book_details_cell_title_text_size_small, subtitle = langName)
            }

            is BookDetailsItem.Pages -> {
                // The count is shown as plain digits, so 320 pages displays "320".
                val pagesNum = item.pages.toString()
                val title = cell.context.getString(R.string.books_details_pages)
                cell.setDetails(title = title, subtitle = pagesNum)
            }
        }
    }
}
