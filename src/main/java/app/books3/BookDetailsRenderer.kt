/*
 * Fills the book details screen from a resource of loaded book details. showStatus runs first for
 * every resource, so the status view follows loading and error states, and only a Success goes on
 * to fill the views. Series, authors and genres each become a row of clickable text views, placed
 * by fillFlow, which first removes the views a flow already points to, so rendering again does not
 * duplicate links. The facts list comes from detailsOf, then bindActions sets the buttons and the
 * co-branding banner is shown or hidden last.
 */
package app.books3

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.text.HtmlCompat
import androidx.recyclerview.widget.LinearLayoutManager
import app.books2.Book
import app.core.Resource
import app.logging.showStatus
import app.support.hide
import app.support.show
import books.details.BookDetailsAdapter
import books.details.BookDetailsAdapter.BookDetailsItem
import com.bumptech.glide.Glide
import com.evsanor.pressreader.android.books.BookAuthorTextView
import com.evsanor.pressreader.android.books.BookCategoryTextView
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.books.BookSeriesTextView

/**
 * Shows a loaded book on its details screen: the titles and authors, the cover, links to its
 * series, authors and genres, the description, its facts (seller, ISBN, publisher, year, language,
 * pages), the read or get buttons and the co-branding banner; while loading or after an error,
 * the status view instead.
 */
class BookDetailsRenderer(private val fragment: BookDetailsFragment) : (Resource<BookDetailsViewModel.BookDetails>) -> Unit {

    override fun invoke(resource: Resource<BookDetailsViewModel.BookDetails>) {
        resource.showStatus(fragment.loadingStatusView, null)
        // Loading and error stop here after the status update, so the views keep whatever an
        // earlier Success put in them.
        val details = (resource as? Resource.Success)?.data ?: return
        val book = details.book

        with(fragment) {
            toolbarTitle?.text = book.title
            toolbarSubtitle?.text = book.authorName
            bookTitle?.text = book.title
            bookSubtitle?.text = book.subtitle
            bookSubtitle?.visibility = if (book.subtitle.isNullOrEmpty()) View.GONE else View.VISIBLE
            thumbnailTitle?.text = book.title
            thumbnailAuthor?.text = book.authorName
            thumbnail?.let { Glide.with(it).load(book.previewUrl).into(it) }

            fillFlow(seriesFlow, book.series.orEmpty().map { series ->
                BookSeriesTextView(requireContext()).apply {
                    // Title and number are joined with a space, and missing parts are dropped:
                    // "Saga" with number 3 gives "Saga #3", with no number just "Saga", and with
                    // neither an empty label.
                    text = listOfNotNull(series.title, series.number?.let { "#$it" }).joinToString(" ")
                    setOnClickListener(SeriesClickListener(series.title ?: "", series.id, fragment))
                }
            })
            // Only contributors for which hasRoleA01() is true get an author link; the others are
            // left out.
            fillFlow(authorsFlow, book.contributors.orEmpty().filter { it.hasRoleA01() }.map { contributor ->
                BookAuthorTextView(requireContext()).apply {
                    text = contributor.name
                    setOnClickListener(ContributorClickListener(contributor, fragment))
                }
            })
            // Categories with no name are skipped, so none of them gets a blank link.
            fillFlow(genresFlow, book.categories.orEmpty().filter { it.name != null }.map { category ->
                BookCategoryTextView(requireContext()).apply {
                    text = category.name
                    setOnClickListener(BookCategoryClickListener(category, fragment))
                }
            })

            val description = book.description
            // A null or empty description hides both the header and the text view, so no header
            // stands alone over nothing.
            if (description.isNullOrEmpty()) {
                descriptionHeader?.hide()
                bookDescription?.hide()
            } else {
                descriptionHeader?.show()
                bookDescription?.show()
                bookDescription?.text = HtmlCompat.fromHtml(description, HtmlCompat.FROM_HTML_MODE_COMPACT)
            }

            detailsRecyclerView?.let {
                // A new layout manager and adapter are set on every render, so the list always
                // shows the current book's facts.
                it.layoutManager = LinearLayoutManager(it.context)
                it.adapter = BookDetailsAdapter(detailsOf(book))
            }

            bindActions(book, details.contentAvailability)

            val banner = dalraVanBannerView
            val configuration = details.dalraVanConfigurationItem
            // The banner is shown only when both the view and a configuration exist; otherwise any
            // banner view there is hidden.
            if (banner != null && configuration != null) {
                banner.setConfigurationItem(configuration)
                banner.show()
            } else {
                banner?.hide()
            }
        }
    }

    /** Puts the links in the container beside the flow, which lays them out in rows. */
    private fun fillFlow(flow: Flow?, views: List<TextView>) {
        // With no container or no flow the method returns, so the earlier links stay as they were.
        val container = fragment.constraintContainer ?: return
        flow ?: return
        // The old views must be found by the flow's ids before those ids are cleared on the next
        // line, or they would stay in the container.
        flow.referencedIds.forEach { id -> container.findViewById<View>(id)?.let { container.removeView(it) } }
        flow.referencedIds = IntArray(0)
        views.forEach { view ->
            view.id = View.generateViewId()
            container.addView(view)
            flow.addView(view)
        }
        flow.visibility = if (views.isEmpty()) View.GONE else View.VISIBLE
    }

    private fun detailsOf(book: Book): ArrayList<BookDetailsItem> {
        // Facts are added in a fixed order, and null ones are skipped: a book with no ISBN and no
        // page count gives Seller, Publisher, Released and Language.
        val items = ArrayList<BookDetailsItem>()
        book.seller?.let { items.add(BookDetailsItem.Seller(it)) }
        book.isbn?.let { items.add(BookDetailsItem.Isbn(it)) }
        book.publisher?.name?.let { items.add(BookDetailsItem.Publisher(it)) }
        book.publicationDate?.let { items.add(BookDetailsItem.Released(it)) }
        book.language?.let { items.add(BookDetailsItem.Language(it)) }
        book.pageCount?.let { items.add(BookDetailsItem.Pages(it)) }
        return items
    }
}
