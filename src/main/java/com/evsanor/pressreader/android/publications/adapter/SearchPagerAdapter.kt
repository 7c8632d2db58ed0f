/*
 * Pager adapter whose pages are search-result sections, each shown by a full-page results view
 * tied to SearchViewModel2. The constructor flags choose the starting sections and also register
 * LiveData observers under the view lifecycle owner, whose actions hand results to updateSection.
 * The sections are kept in a TreeSet, so page order always follows the Section declaration order.
 * A page's view type is its Section ordinal: onCreateViewHolder maps that ordinal back to a view,
 * and onBindViewHolder attaches the view model according to the view's class.
 */
package com.evsanor.pressreader.android.publications.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import app.catalog2.CatalogService
import app.context.RouterHost
import app.mylibrary.BookOpenHelper
import app.publications.hub.SearchViewModel2
import app.publications.ui.SearchFragment
import app.publications.ui3.InterestsClickAction
import app.publications.ui3.SearchPublicationsLayoutLambda
import app.publications.ui3.SearchResultsBooksSetup
import app.support.ViewUtils
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.publications.view.SearchResultsArticlesView
import com.evsanor.pressreader.android.publications.view.SearchResultsBooksView
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import com.evsanor.pressreader.android.publications.view.SearchResultsPublicationsView
import java.lang.ref.WeakReference
import java.util.TreeSet
import timber.log.Timber

class SearchPagerAdapter(
    val activity: RouterHost,
    val currentRouterFragment: RouterFragment,
    val viewLifecycleOwner: LifecycleOwner,
    val viewModel: SearchViewModel2,
    searchPagerSeeAllListener: SearchFragment,
    showAll: Boolean, showPublications: Boolean, showInterests: Boolean, hasBooks: Boolean,
    val openBookHelper: BookOpenHelper,
    val booksRepository: CatalogService
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Declaration order sets the ordinals, which serve as both the page order and the view types.
     * Reordering constants therefore moves pages and changes view types together.
     */
    enum class Section {
        All, Publications, Books, Articles, Interests
    }

    /**
     * Stored under the ArticleSelectionListener type, so SearchFragment must implement it. It is
     * handed to the article views on bind.
     */
    val searchPagerSeeAllListener: ArticleSelectionListener = searchPagerSeeAllListener

    val hasBooks: Boolean

    val initialized = true

    /**
     * Enums sort by ordinal, so pages follow Section order whatever the order they are added in.
     * For example, with showAll false and the other three flags true, the set is Publications,
     * Books, Articles, Interests.
     */
    val sections = TreeSet<Section>()

    init {
        this.hasBooks = hasBooks
        if (showAll) {
            sections.add(Section.All)
        }
        if (showPublications) {
            sections.add(Section.Publications)
        }
        // Articles is added unconditionally, so the pager always has at least one page.
        sections.add(Section.Articles)
        if (showInterests) {
            sections.add(Section.Interests)
        }
        if (hasBooks) {
            sections.add(Section.Books)
        }
        // publicationsSource is always observed for article results; the other sources are
        // observed only when their flag is set. Because viewLifecycleOwner is used, LiveData drops
        // these observers once that lifecycle is destroyed.
        viewModel.publicationsSource.observe(
            viewLifecycleOwner,
            Observer(ArticlesObserverAction(this))
        )
        if (showPublications) {
            viewModel.combinedSource.observe(
                viewLifecycleOwner,
                Observer(PublicationsObserverAction(this))
            )
        }
        if (showInterests) {
            viewModel.sourceSearchResults.observe(
                viewLifecycleOwner,
                Observer(InterestsObserverAction(this))
            )
        }
        if (hasBooks) {
            viewModel.suggestionsState.observe(
                viewLifecycleOwner,
                Observer(BooksObserverAction(this))
            )
        }
    }

    override fun getItemCount(): Int = sections.size

    /**
     * The set is copied to a list so it can be indexed. With pages Publications, Books, Articles,
     * position 1 is Books and yields view type 2.
     */
    override fun getItemViewType(position: Int): Int =
        sections.toList()[position].ordinal

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        // Publications and books views get only a WeakReference to the view model, and the rest of
        // their setup is passed to ViewUtils.afterLayout.
        if (view is SearchResultsPublicationsView) {
            view.savedStateHolder = WeakReference(viewModel)
            view.itemsRecycler.adapter
            ViewUtils.afterLayout(
                view,
                SearchPublicationsLayoutLambda(view, viewLifecycleOwner, viewModel)
            )
        } else if (view is SearchResultsArticlesView) {
            // Serves both the All and Articles pages, since both use SearchResultsArticlesView.
            view.bindViewModel(viewLifecycleOwner, viewModel, searchPagerSeeAllListener, hasBooks)
        } else if (view is SearchResultsInterestsView) {
            ViewUtils.afterLayout(
                view,
                InterestsClickAction(view, viewLifecycleOwner, viewModel)
            )
        } else if (view is SearchResultsBooksView) {
            view.viewModelRef = WeakReference(viewModel)
            view.itemsRecycler.adapter
            ViewUtils.afterLayout(
                view,
                SearchResultsBooksSetup(view, viewLifecycleOwner, viewModel)
            )
        } else {
            // Timber.tag applies only to the next log call, so it must stay directly before
            // Timber.e.
            Timber.tag("SearchPagerAdapter")
            Timber.e("Bind unknown view type: ${view.javaClass.simpleName}")
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val view = when (viewType) {
            // activity is cast to Context here and for books, so the RouterHost must be a Context
            // or these casts throw ClassCastException.
            Section.Publications.ordinal ->
                SearchResultsPublicationsView(activity as Context).apply {
                    setBottomOffset(
                        context.resources.getDimensionPixelOffset(R.dimen.footer_button_container_height)
                    )
                }
            // All and Articles differ only in the setShowingAllResults flag, and both receive this
            // adapter's currentRouterFragment.
            Section.All.ordinal ->
                SearchResultsArticlesView(activity).apply {
                    setShowingAllResults(true)
                    this.currentRouterFragment = this@SearchPagerAdapter.currentRouterFragment
                }
            Section.Articles.ordinal ->
                SearchResultsArticlesView(activity).apply {
                    setShowingAllResults(false)
                    this.currentRouterFragment = this@SearchPagerAdapter.currentRouterFragment
                }
            Section.Interests.ordinal ->
                SearchResultsInterestsView(activity)
            Section.Books.ordinal ->
                SearchResultsBooksView(
                    activity as Context,
                    openBookHelper,
                    booksRepository
                ).apply {
                    // Books is the only page given a top offset. It and Publications both reserve
                    // the footer button container height at the bottom.
                    val resources = context.resources
                    setTopOffset(
                        resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
                    )
                    setBottomOffset(
                        resources.getDimensionPixelOffset(R.dimen.footer_button_container_height)
                    )
                }
            else -> {
                // An unknown type gets an empty placeholder View, which onBindViewHolder later
                // logs as unknown.
                Timber.tag("SearchPagerAdapter")
                Timber.e("Create unknown view type: $viewType")
                val context = parent.context
                View(context)
            }
        }
        // Every page fills its parent in both directions, giving one section per full page.
        view.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return SearchPagerAdapter.SearchPagerViewHolder(view)
    }

    class SearchPagerViewHolder(view: View) : RecyclerView.ViewHolder(view)

    companion object {
        /**
         * The observer actions call this with a section's latest items and the section itself.
         */
        fun updateSection(
            adapter: SearchPagerAdapter,
            items: List<*>?,
            type: Section
        ) {
            if (adapter.initialized) {
                return
            }
            val sections = adapter.sections
            if (items == null || items.isEmpty()) {
                if (adapter.viewModel.currentSection.value == type) {
                    return
                }
                val index = sections.indexOf(type)
                if (index >= 0) {
                    sections.remove(type)
                    adapter.notifyItemRemoved(index)
                }
            } else {
                if (sections.contains(type)) {
                    return
                }
                sections.add(type)
                adapter.notifyItemInserted(sections.indexOf(type))
            }
        }
    }
}
