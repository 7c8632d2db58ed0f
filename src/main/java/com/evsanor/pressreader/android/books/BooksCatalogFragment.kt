/*
 * Builds the books catalog screen each time its view is created. It makes a new BooksViewModel
 * from services taken from the global app component, inflates the layout, and sets up the toolbar
 * and a vertical list with spacing between items. It then subscribes three renderers to the view
 * model's live data. Everything is set up inside onCreateView, so viewModel and the view fields
 * exist only after it has run. The observers are tied to viewLifecycleOwner, so they stop
 * receiving updates when the view is destroyed.
 */
package com.evsanor.pressreader.android.books

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.books3.BookListItemUpdater
import app.books3.BooksListErrorToast
import app.books3.BooksStateRenderer
import app.books3.BooksViewModel
import app.books3.NavigateBackAction
import app.dralalia.DalraVanUseCases
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.publications.view.PublicationsFilterView
import com.evsanor.pressreader.android.publications.view.PublicationsListToolbar
import com.evsanor.pressreader.android.view.LoadingStatusView
import ui.decoration.GridSpacingDecoration2
import app.di.ConfigHolder
import app.publications.hub.FilterHost
import app.navigation2.FilterNavigator
import app.publications.ui.PublicationsFragment
import app.di.AppComponent2
import app.di.AppComponent3
import dagger.internal.Preconditions

class BooksCatalogFragment : PublicationsFragment() {

    companion object {
        const val UNSET = 0
    }

    /**
     * Read once, on first access, from the argument "show_popup_on_missing_content". It is false
     * when there are no arguments or the key is absent.
     */
    val showPopupOnMissingContent: Boolean by lazy {
        arguments?.getBoolean("show_popup_on_missing_content") ?: false
    }

    /**
     * Read once from the "filter" argument. It is null when there are no arguments or no such key,
     * and then the toolbar is left unbound.
     */
    val newspaperFilter: NewspaperFilter? by lazy {
        arguments?.getParcelable<NewspaperFilter>("filter")
    }


    /**
     * Set only in onCreateView, so calling getViewModel before the first view creation throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var viewModel: BooksViewModel

    override fun refreshContent() {
        // There's no option to refresh
    }

    /**
     * Hands the base fragment the books view model as its filter host. This works only after
     * onCreateView has run.
     */
    override fun getViewModel(): FilterHost {
        return viewModel
    }

    override fun getScreenTitle(): String? {
        return null;
    }

    var toolbar2: PublicationsListToolbar? = null

    var recyclerView: RecyclerView? = null

    var loadingStatusView: LoadingStatusView? = null



    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // This is a hard cast, so it throws ClassCastException if the configured instance is
        // another implementation.
        val appComponent = ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl
        // A fresh view model is built on every onCreateView and replaces the previous one.
        // checkNotNull throws if hotspotManager is null.
        viewModel = BooksViewModel(
            appComponent.catalogServiceProvider.get(),
            DalraVanUseCases(
                appComponent.feedRepositoryProvider.get(),
                Preconditions.checkNotNull(AppComponent3.current().hotspotManager)
            )
        )

        val view = inflater.inflate(R.layout.books_catalog, container, false)

        // Runs on each onCreateView, reporting the default books filter path before the view is
        // returned.
        FilterNavigator.trackFilteredPath(requireActivity(), createBooksFilter(), null)

        // Books list item handler
        val booksListItemHandler = BooksListItemHandler(this)

        toolbar2 = view.findViewById(R.id.books_catalog_toolbar)
        // The toolbar is bound and given listeners only when both the filter argument and the
        // toolbar view exist.
        newspaperFilter?.let { filter ->
            toolbar2?.let { toolbar ->
                toolbar.bindToolbar(viewModel, filter, null)
                toolbar.bindListeners(filter)
                toolbar.onBackClickListener = NavigateBackAction(this)
            }
        }
        // The inherited toolbar is assigned even when it is null or was left unbound.
        toolbar = toolbar2

        // If the view is not found, recyclerView stays null and no adapter, layout manager or
        // decoration is set.
        recyclerView = view.findViewById<RecyclerView>(R.id.books_catalog_recycler_view)?.apply {
            val booksListAdapter = BooksListAdapter(booksListItemHandler)
            layoutManager = LinearLayoutManager(context)

            // spacing
            val spacingPixelSize: Int =
                this@BooksCatalogFragment.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
            // The spacing is a pixel offset taken from the dimension resource. Each call to
            // onCreateView adds the decoration to the newly inflated list.
            addItemDecoration(
                GridSpacingDecoration2(spacing = spacingPixelSize)
            )
            adapter = booksListAdapter
        }
        loadingStatusView = view.findViewById(R.id.books_catalog_loading_status_view)


        // The inherited filter view is set before observeViewModel runs.
        filterView = view.findViewById<PublicationsFilterView?>(R.id.filter_view)
        observeViewModel()
        // The booksList, header and sections streams each go to their own handler, and all of them
        // receive this fragment.
        viewModel.booksListLiveData.observe(viewLifecycleOwner, BooksStateRenderer(this))
        viewModel.headerLiveData.observe(viewLifecycleOwner, BookListItemUpdater(this))
        viewModel.sectionsLiveData.observe(viewLifecycleOwner, BooksListErrorToast(this))


        return view
    }

}
