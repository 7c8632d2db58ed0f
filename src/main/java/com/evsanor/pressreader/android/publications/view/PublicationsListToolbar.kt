/*
 * Toolbar for the publications list screen. It shows the current filter's title and a tools icon
 * that opens a drop-down menu of sort-order and view-mode entries. The base class's updateFilters
 * passes through to bindToolbar, which sets both title views, rebuilds toolbarItems through
 * buildMenuItems and may load the banner. Menu entries report a choice to detailsListener, either
 * as a cloned filter with a new sort or as a new view mode. showPopupMenu wraps each entry's
 * action so that the open menu, held in dialog, closes before the action runs.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import app.logging.Dialog2
import cardbuilder.FilterPredicate
import app.books2.Category as BookCategory
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.view.FilterItem
import app.catalog.view.ViewMode
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import app.di.AppComponent3
import app.publications.hub.FilterHost
import app.menu.MenuAdapter
import app.menu.StorageItem

class PublicationsListToolbar(context: Context, attrs: AttributeSet?) : PublicationsToolbar(context, attrs) {

    interface Listener : PublicationsToolbar.FilterSelectionListener {
        fun onViewModeSelected(mode: ViewMode)
        fun onFilterUpdated(filter: NewspaperFilter)
    }

    /**
     * A typed view of the base listener. Reading it gives null when the stored listener does not
     * implement Listener. Writing it stores into that same field.
     */
    var detailsListener: Listener?
        get() = listener as? Listener
        set(value) {
            listener = value
        }

    override fun updateFilters(
        model: FilterHost,
        filter: NewspaperFilter,
        countries: List<Country>,
        categories: List<Category>,
        languages: List<Language>,
        regionsInfoView: RegionsInfo?,
        newspapers: List<FilterItem>?,
        loadedPage: FilterPredicate?,
        categoryInfo: List<Category>?,
        bookCategories: List<BookCategory>,
        isSearchResult: Boolean
    ) {
        super.updateFilters(
            model,
            filter,
            countries,
            categories,
            languages,
            regionsInfoView,
            newspapers,
            loadedPage,
            categoryInfo,
            bookCategories,
            isSearchResult
        )

        // Runs after the base class has handled the lists, so the titles, menu and banner all
        // follow the same filter.
        bindToolbar(model, filter, loadedPage)
    }

    override val isSearchMinimizedToIcon: Boolean
        get() = searchViewVisible

    /**
     * Must be assigned before the navigation icon is clicked, or reading this lateinit property
     * throws.
     */
    lateinit var onBackClickListener: (() -> Unit)
    lateinit var bannerOpenBookHelper: Dialog2

    /** The status bar's height above the toolbar (the list screen hands it the top inset): its top padding. */
    var topOffset = 0
        set(value) {
            field = value
            // Only the top padding changes; the other three sides keep their current values.
            setPadding(paddingLeft, value, paddingRight, paddingBottom)
        }

    override fun shouldHideNavigationIcon(): Boolean = false

    override fun onInflated() {
        titleOffsetX = context.resources.getDimension(R.dimen.publications_title_offset_x)
        toolbarTools.setNavigationOnClickListener {
            onBackClickListener.invoke()
        }
        val toolsView = findViewById<View>(R.id.icon_tools)
        toolsView.setOnClickListener {
            // Passes the live list, so the menu shows the entries as buildMenuItems last built
            // them.
            showPopupMenu(toolsView, toolbarItems)
        }
    }

    /**
     * Filled only by buildMenuItems, which empties it and refills it on each rebuild.
     */
    val toolbarItems: MutableList<StorageItem> = mutableListOf()

    /** The tools menu while it is shown. */
    var dialog: Dialog2? = null

    /**
     * Shows the menu entries in a drop-down under the anchor; choosing an entry closes the menu
     * before the entry acts.
     */
    fun showPopupMenu(anchor: View, items: List<StorageItem>) {
        val menu = Dialog2.create(context)
        for (item in items) {
            val action = item.indexListener
            // Entries without an action, such as the section headers, stay as they are. Entries
            // already wrapped are skipped, so showing the menu again does not nest one
            // DismissingAction inside another.
            if (action != null && action !is DismissingAction) {
                item.indexListener = DismissingAction(this, action)
            }
        }
        // The adapter gets a copy of the list, so a rebuild of toolbarItems does not change the
        // list of a menu already shown.
        menu.setAdapter(MenuAdapter(context, ArrayList(items)))
        // Stored before the menu is shown so that a DismissingAction can reach it when an entry is
        // picked.
        dialog = menu
        menu.showAsDropDown(anchor)
    }

    /** Closes the shown menu, then lets the entry act. */
    class DismissingAction(
        private val toolbar: PublicationsListToolbar,
        private val action: StorageItem.ActionDialogListener
    ) : StorageItem.ActionDialogListener {
        override fun onActionSelected(i: Int) {
            // Closes whichever menu is stored at the time of the click. If there is none, only the
            // action runs.
            toolbar.dialog?.dismiss()
            action.onActionSelected(i)
        }
    }

    /** Rebuilds the menu entries for the filter now shown. */
    fun updateFilters(filter: NewspaperFilter) {
        // Rebuilds the menu only. Titles and banner are left unchanged, unlike bindToolbar.
        buildMenuItems(filter)
    }

    /**
     * Marks which view-mode entry appears selected. It starts as Grid and is changed by the
     * view-mode entries themselves.
     */
    var viewMode: ViewMode = ViewMode.Grid
    var searchViewVisible = false

    fun bindToolbar(model: FilterHost, filter: NewspaperFilter, predicate: FilterPredicate?) {
        if (toolbarAlwaysCollapsed) {
            showCollapsedTitle()
        }
        toolbarTitle.text = filter.title
        findViewById<TextView>(R.id.publication_toolbar_fixed_title).text = filter.title

        buildMenuItems(filter)

        // The banner loads only when the app configuration enables it and a predicate was passed;
        // otherwise the banner is left untouched.
        if (AppComponent3.current.appConfiguration.banner.enabled && predicate != null)
            webViewBanner.loadPageContent(predicate)
    }

    fun buildMenuItems(filter: NewspaperFilter) {
        // Emptied first so that repeated calls never duplicate entries.
        toolbarItems.clear()

        if (resources.getBoolean(R.bool.publications_details_show_sorting)) {
            // A header entry with no action, so showPopupMenu leaves it unwrapped. Its checked
            // flag is true only for the entry whose order matches filter.sort.
            toolbarItems.add(StorageItem(1, 0, context.getString(R.string.sorting), null, null))
            toolbarItems.add(
                StorageItem(
                    R.drawable.am_sorting_alphabet,
                    context.getString(R.string.sort_alphabet),
                    null,
                    filter.sort == NewspaperFilter.SortOrder.Title,
                    StorageItem.ActionDialogListener {
                        // Works on a clone, so the filter this menu was built from stays
                        // unchanged. With no detailsListener the choice is dropped and only the
                        // menu closes.
                        detailsListener?.onFilterUpdated(filter.clone().apply { sort = NewspaperFilter.SortOrder.Title })
                    })
            )
            toolbarItems.add(StorageItem(
                R.drawable.am_sorting_popular,
                context.getString(R.string.most_popular),
                null,
                filter.sort == NewspaperFilter.SortOrder.Rate,
                StorageItem.ActionDialogListener {
                    detailsListener?.onFilterUpdated(filter.clone().apply { sort = NewspaperFilter.SortOrder.Rate })
                }
            ))
            toolbarItems.add(StorageItem(
                R.drawable.ic_sorting_recent_black_24dp,
                context.getString(R.string.most_current),
                null,
                filter.sort == NewspaperFilter.SortOrder.Date,
                StorageItem.ActionDialogListener {
                    detailsListener?.onFilterUpdated(filter.clone().apply { sort = NewspaperFilter.SortOrder.Date })
                }
            ))
        }

        if (resources.getBoolean(R.bool.publications_details_show_view_modes)) {
            toolbarItems.add(StorageItem(1, 0, context.getString(R.string.view), null, null))
            toolbarItems.add(
                StorageItem(
                    R.drawable.am_view_list,
                    context.getString(R.string.list),
                    null,
                    viewMode == ViewMode.List,
                    StorageItem.ActionDialogListener {
                        // Stored before notifying so the next rebuild marks List as selected. The
                        // entries already shown are not rebuilt here.
                        viewMode = ViewMode.List
                        detailsListener?.onViewModeSelected(ViewMode.List)
                    }
                ))
            toolbarItems.add(
                StorageItem(
                    R.drawable.am_view_grid,
                    context.getString(R.string.grid),
                    null,
                    viewMode == ViewMode.Grid,
                    StorageItem.ActionDialogListener {
                        viewMode = ViewMode.Grid
                        detailsListener?.onViewModeSelected(ViewMode.Grid)
                    }
                ))
        }

        // When both resource flags are false the list stays empty and the tools icon is hidden.
        findViewById<View>(R.id.icon_tools).run {
            visibility = if (toolbarItems.isEmpty()) View.GONE else View.VISIBLE
        }
    }
}
