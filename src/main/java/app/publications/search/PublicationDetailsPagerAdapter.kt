/*
 * Pager adapter with up to three pages: the issue page is always at position 0, and the
 * supplements and editions pages follow when their flags are set. Each page is a
 * PublicationDetailsView that is built on first use and cached in a field, so the pager reuses the
 * same view each time the page comes back. The issue page is rebound from newspapers on every
 * instantiation. The other two pages are bound once, at creation, from the view model's current
 * LiveData values. The view itself is the page key that isViewFromObject compares.
 */
package app.publications.search

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.context.RouterHost
import app.publications.hub.PublicationViewModel
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import androidx.viewpager.widget.PagerAdapter

class PublicationDetailsPagerAdapter(
    private val activity: RouterHost,
    private val viewLifecycleOwner: LifecycleOwner,
    private val viewModel: PublicationViewModel,
    showSupplements: Boolean,
    showEditions: Boolean
) : PagerAdapter() {
    /**
     * Cached issue page; internal so other code in the module can reach the same instance.
     */
    internal var newspapersView: PublicationDetailsView? = null
    private var supplementsView: PublicationDetailsView? = null
    private var editionsView: PublicationDetailsView? = null

    /**
     * List order fixes page positions, so position indexes here in getPageTitle and
     * instantiateItem.
     */
    @JvmField
    val pageTypes = ArrayList<PagerItemType>()
    /**
     * Read each time the issue page is instantiated, so assign it before the pager creates that
     * page.
     */
    internal var newspapers: List<HubItem.Newspaper> = emptyList()

    enum class PagerItemType {
        IssueDate,

        /**
         * View with supplements
         */
        SupplementsView,

        /**
         * View with editions
         */
        EditionsView
    }

    /**
     * With showSupplements = false and showEditions = true, pageTypes is [IssueDate,
     * EditionsView], so editions sits at position 1.
     */
    init {
        pageTypes.add(PagerItemType.IssueDate)

        if (showSupplements) pageTypes.add(PagerItemType.SupplementsView)
        if (showEditions) pageTypes.add(PagerItemType.EditionsView)
    }

    /**
     * instantiateItem returns the page view itself, so a page matches only its own view.
     */
    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    override fun getCount(): Int  = pageTypes.size

    override fun getPageTitle(position: Int): CharSequence? {
        // Assumes the RouterHost passed in is also a Context; otherwise the cast throws.
        return (activity as Context).resources.getString(
            when (pageTypes[position]) {
                // Magazine gives the magazines title, Book gives books, and any other type,
                // including a null currentNewspaper value, gives newspapers.
                PagerItemType.IssueDate -> when (viewModel.currentNewspaper.value?.type) {
                    Newspaper.NewspaperType.Magazine -> R.string.magazines
                    Newspaper.NewspaperType.Book -> R.string.books
                    else -> R.string.newspapers
                }
                PagerItemType.SupplementsView -> R.string.supplements
                PagerItemType.EditionsView -> R.string.editions
            }
        )
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Only detaches the view; the cached field keeps it for the next instantiateItem.
        container.removeView(`object` as View)
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        return when (pageTypes[position]) {
            PagerItemType.IssueDate -> {
                if (newspapersView == null) {
                    newspapersView = createDetailsView()
                }

                // Unlike the other pages, this one is rebound on every instantiation, so
                // newspapers changes show up when the page is recreated.
                newspapersView?.setNewspapers(
                    newspapers,
                    viewLifecycleOwner,
                    viewModel,
                    true
                )
                container.addView(newspapersView)
                // The returned view is the key object for this position.
                newspapersView ?: throw Exception("PublicationDetailsPagerAdapter: publicationDetailsView is null")
            }
            PagerItemType.SupplementsView -> {
                if (supplementsView == null) {
                    supplementsView = createDetailsView()
                    // Read once at creation. If hubItems is null then, the supplements view stays
                    // empty and this adapter never binds it later.
                    val hubItems = viewModel.hubItems.value
                    if (hubItems != null)
                        supplementsView?.setNewspapers(
                            hubItems,
                            viewLifecycleOwner,
                            viewModel,
                            false,
                            true
                        )
                }

                container.addView(supplementsView)
                supplementsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationSupplementsView is null")
            }
            PagerItemType.EditionsView -> {
                if (editionsView == null) {
                    editionsView = createDetailsView()

                    // Same one-time binding as supplements, from regionalItems with a longer flag
                    // list; a null value leaves the view unbound.
                    val regionalItems = viewModel.regionalItems.value
                    if (regionalItems != null)
                        editionsView?.setNewspapers(
                            regionalItems,
                            viewLifecycleOwner,
                            viewModel,
                            false,
                            true,
                            false,
                            true
                        )
                }

                container.addView(editionsView)
                editionsView ?: throw Exception("PublicationDetailsPagerAdapter: publicationEditionsView is null")
            }
        }
    }

    /**
     * Builds a details view sized for this pager. The bottom offset equals the footer button
     * container height. The horizontal paddings come from getDimension cut to whole pixels by
     * toInt, so 12.7 px becomes 12.
     */
    fun createDetailsView(): PublicationDetailsView {
        val context = activity as Context
        val view = PublicationDetailsView(context)
        val res = view.context.resources
        view.setTopOffset(res.getDimensionPixelOffset(R.dimen.publication_details_publications_top_padding))
        view.setBottomOffset(res.getDimensionPixelOffset(R.dimen.footer_button_container_height))
        view.setRecyclerHorizontalPaddings(
            res.getDimension(R.dimen.publication_details_publications_edge_padding).toInt(),
            res.getDimension(R.dimen.publication_details_publication_cell_spacing).toInt()
        )
        return view
    }
}
