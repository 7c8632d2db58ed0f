/*
 * An app bar that inflates the publications toolbar layout into itself and hosts the title, filter
 * buttons, top-level filter chips, search field and an optional web banner. The constructor looks
 * up every child view once, applies resource flags and the content config to visibility and
 * margins, then calls the onInflated hook. Callers then invoke updateFilters with the current
 * filter and catalog lists; it decides which buttons show, builds the chips, and attaches click
 * listeners that carry the model and filter. Search input goes through SearchQueryListener, which
 * sends a copied filter to the listener field. areFiltersVisible reads live view visibilities, so
 * it reflects the state left by the latest updateFilters call.
 */
package com.evsanor.pressreader.android.publications.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import app.books2.Category as BookCategory
import app.catalog.Category
import app.catalog.Country
import app.catalog.Language
import app.catalog.view.FilterItem
import app.di.AppComponent3
import app.publications.hub.FilterHost
import app.publications.ui3.CategoryFilterClickListener
import app.publications.ui3.CategoryListClickListener
import app.publications.ui3.CountryFilterClickListener
import app.publications.ui3.LanguageFilterClickListener
import app.publications.ui3.MultiActionClickListener
import app.publications.ui3.RegionFilterClickListener
import app.publications.ui3.ToolbarClickListener
import app.publications.ui3.ToolbarOffsetListener

import cardbuilder.FilterPredicate

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.publications.model.HubItem
import com.evsanor.pressreader.android.publications.model.RegionsInfo
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.WebViewerLayout

import dimens.DeviceUtils

open class PublicationsToolbar(context: Context, attrs: AttributeSet?) :
    AppBarLayout(context, attrs) {

    /**
     * Receives the filter built from a search query by SearchQueryListener; while null, queries
     * are dropped.
     */
    var listener: FilterSelectionListener? = null
    lateinit var toolbarTools: Toolbar
    private lateinit var topLevelFilters: FilterButtonsView
    private lateinit var collapsingToolbar: CollapsingToolbarLayout
    lateinit var toolbarTitle: TextView
    lateinit var webViewBanner: WebViewerLayout
    private lateinit var publicationFiltersPaddingView: View
    /**
     * Returned by shouldHideNavigationIcon, so subclasses change the behaviour by overriding that
     * method rather than this value.
     */
    private val hideNavigationIcon = true

    private lateinit var regionsButtonText: TextView

    var titleOffsetX = 0F
    /**
     * Set from a dimension resource during init; the X offset stays 0 unless a caller assigns it.
     */
    private var titleOffsetY = 0F

    /**
     * Holds the inverse of the resource flag: a false resource value gives true here.
     */
    private val searchMinimizedToIcon =
        !context.resources.getBoolean(R.bool.publications_search_minimized_to_icon)
    /**
     * When true, every updateFilters call starts by switching to the fixed collapsed title.
     */
    val toolbarAlwaysCollapsed =
        context.resources.getBoolean(R.bool.publications_toolbar_always_collapsed)
    /** The toolbar's menu icon sits on a gradient; the publications home then hides the keyboard on scroll. */
    val hasGradientMenuIcon =
        context.resources.getBoolean(R.bool.publications_toolbar_gradient_menu_icon)

    /**
     * These lateinit views are assigned only in init; each is found by id in the inflated layout,
     * so a layout without one of these ids fails at construction.
     */
    lateinit var categoriesButton: View
    lateinit var countriesButton: View
    lateinit var regionsButton: View
    lateinit var languagesButton: View
    lateinit var bookCategoriesButton: View
    lateinit var customCategoriesButton: View

    interface FilterSelectionListener {
        fun onFilterSelected(filter: NewspaperFilter?)
    }

    init {
        // Created before inflation but registered only after the layout is attached, so offset
        // callbacks always find the child views.
        val toolbarOffsetListener = ToolbarOffsetListener(this)
        // Passing this as root attaches the layout's children directly to this AppBarLayout and
        // returns this, so the let block below runs.
        val toolbarView = LayoutInflater.from(context).inflate(
            R.layout.publication_toolbar,
            this
        )
        toolbarView?.let {
            val res = context.resources

            titleOffsetY = res.getDimension(R.dimen.publications_title_offset_y)
            res.getDimension(R.dimen.publications_title_small_font)
            res.getDimension(R.dimen.publications_title_large_font)
            res.getDimension(R.dimen.publications_title_padding_right)

            addOnOffsetChangedListener(toolbarOffsetListener)

            topLevelFilters = findViewById(R.id.top_level_filters)
            categoriesButton = findViewById(R.id.categories)
            countriesButton = findViewById(R.id.countries)
            regionsButton = findViewById(R.id.regions)
            // Looked up inside the regions button so it gets that button's own title view.
            regionsButtonText = regionsButton.findViewById(R.id.title)
            languagesButton = findViewById(R.id.languages)
            bookCategoriesButton = findViewById(R.id.genres)
            customCategoriesButton = findViewById(R.id.custom_categories)

            val clearFilterButton = findViewById<TextView>(R.id.b_edit);

            collapsingToolbar =
                findViewById(R.id.publications_collapsing_toolbar_layout)
            toolbarTitle = findViewById(R.id.publication_toolbar_title)
            toolbarTools = findViewById(R.id.tools)
            webViewBanner = findViewById<WebViewerLayout>(R.id.webview)
            findViewById<View>(R.id.expanded_toolbar)
            publicationFiltersPaddingView =
                findViewById(R.id.publication_filters_padding)
            val toolbarHider: View =
                findViewById(R.id.toolbar_background_to_hide_filters_below)

            // Called from the constructor, so an override runs before the subclass's own
            // properties are initialized and must not read them.
            if (shouldHideNavigationIcon()) {
                toolbarTools.navigationIcon = null
            }

            // Initial state only; updateFilters can show or hide the container again on later
            // calls.
            findViewById<FrameLayout>(R.id.filters_container)?.visibility = if (
                context.resources.getBoolean(R.bool.publications_show_filters)
            ) View.VISIBLE else View.GONE

            val webTitleContainer: View = findViewById(R.id.web_view_container)

            // The web title container is shown exactly when the content config is enabled.
            webTitleContainer.visibility =
                if (AppComponent3.current().appConfiguration.contentConfig.enabled) View.VISIBLE else View.GONE

            // With content enabled, the view that hides filters is moved up by the action bar
            // height and grown by the same amount, so its bottom edge stays put: a 200px view with
            // a 56px bar gets topMargin -56 and height 256.
            if (AppComponent3.current().appConfiguration.contentConfig.enabled) {
                val lp =
                    toolbarHider.layoutParams as CollapsingToolbarLayout.LayoutParams

                val androidActionBarHeight = DeviceUtils.getActionBarHeight(context)
                lp.topMargin = -androidActionBarHeight
                lp.height += androidActionBarHeight

                publicationFiltersPaddingView.visibility = GONE
            }

            // Subclass hook, invoked only after every lateinit field above has been assigned.
            onInflated()
        }

        setBackgroundColor(context.resources.getColor(R.color.colorSecondary))
    }

    /**
     * Rebuilds the filter area for the given filter and option lists; a button appears only when
     * the panel is allowed, no chips are shown and there are at least two options to pick from.
     * Every call replaces all click listeners, so clicks always act on the filter passed most
     * recently.
     */
    open fun updateFilters(
        model: FilterHost, filter: NewspaperFilter,
        countries: List<Country>, categories: List<Category>,
        languages: List<Language>, regions: RegionsInfo?,
        topLevelFilters: List<FilterItem>?,
        subscribeFilters: FilterPredicate?,
        userCategories: List<Category>?,
        bookGenres: List<BookCategory> = emptyList(), isHomeScreen: Boolean = false
    ) {

        if (toolbarAlwaysCollapsed) {
            // Runs before the visibilities below change, so its padding choice uses the previous
            // call's filter state.
            showCollapsedTitle()
        }

        // The home screen always hides the filter container; otherwise it is shown only with
        // content enabled and a non-grouped filter, and left unchanged in every other case.
        if (isHomeScreen) {
            findViewById<View?>(R.id.filters_container)?.visibility = View.GONE
        } else if (AppComponent3.current().appConfiguration.contentConfig.enabled &&
            !filter.groupData) {
            findViewById<View?>(R.id.filters_container)?.visibility = View.VISIBLE
        }

        if (filter.allowDisplayFilterPanel) {
            var left = 0
            var isTopLevelFiltersExist = true
            // Without chips the filters row gets the edge padding on its left and the single
            // buttons become eligible instead.
            if (topLevelFilters == null || topLevelFilters.isEmpty()) {
                left = resources.getDimensionPixelOffset(
                    R.dimen.publications_edge_padding
                )
                this.topLevelFilters.visibility = View.GONE
                isTopLevelFiltersExist = false
            } else {
                this.topLevelFilters.visibility = View.VISIBLE
                // Chips for countries and languages are put ahead of the caller's items, each only
                // when there are at least two entries; with 3 countries, 1 language and 2 given
                // items the row shows 3 chips, countries first.
                val topLevelFiltersWithLanguagesAndRegions = ArrayList<FilterItem>()
                if (countries.size >= 2) {
                    topLevelFiltersWithLanguagesAndRegions.add(
                        FilterItem(
                            6,
                            resources.getString(
                                R.string.countries_regions
                            )
                        )
                    )
                }
                if (languages.size >= 2) {
                    topLevelFiltersWithLanguagesAndRegions.add(
                        FilterItem(
                            7,
                            resources.getString(
                                R.string.languages
                            )
                        )
                    )
                }
                topLevelFiltersWithLanguagesAndRegions.addAll(topLevelFilters)
                val items = ArrayList<HubItem.Filter>(
                    topLevelFiltersWithLanguagesAndRegions.size
                )
                for (item in topLevelFiltersWithLanguagesAndRegions) {
                    items.add(HubItem.Filter(item))
                }
                this.topLevelFilters.populateFilters(items)
                this.topLevelFilters.listener = (
                    FilterButtonsClickHandler(model, filter, countries, languages)
                )
            }
            // Left padding is 0 when chips are shown and the edge padding when they are not.
            findViewById<View>(R.id.filters)
                .setPadding(left, 0, 0, 0)
            categoriesButton.visibility =
                if (isTopLevelFiltersExist || categories.size < 2) View.GONE else View.VISIBLE
            countriesButton.visibility =
                if (isTopLevelFiltersExist || countries.size < 2) View.GONE else View.VISIBLE
            languagesButton.visibility =
                if (isTopLevelFiltersExist || languages.size < 2) View.GONE else View.VISIBLE
            // Regions show only when fewer than two countries exist, so the regions and countries
            // buttons never appear together, and only when the region list is non-empty.
            regionsButton.visibility =
                if (isTopLevelFiltersExist || countries.size >= 2 || regions == null
                    || regions.regions.isNullOrEmpty()
                ) View.GONE else View.VISIBLE
            bookCategoriesButton.visibility =
                if (isTopLevelFiltersExist || bookGenres.size < 2) View.GONE else View.VISIBLE
            // The null and empty checks are covered by size < 2 as well; the button needs at least
            // two user categories.
            customCategoriesButton.visibility = if (isTopLevelFiltersExist ||
                (userCategories == null || userCategories.isEmpty()) || userCategories.size < 2
            ) View.GONE else View.VISIBLE
            // Set even while the button is hidden; a null regions object clears the text.
            regionsButtonText.text = regions?.title
            categoriesButton.setOnClickListener(
                CategoryFilterClickListener(filter, model, categories)
            )
            countriesButton.setOnClickListener(
                CountryFilterClickListener(filter, model, countries)
            )
            languagesButton.setOnClickListener(
                LanguageFilterClickListener(filter, model, languages)
            )
            regionsButton.setOnClickListener(
                RegionFilterClickListener(regions, model, filter)
            )
            customCategoriesButton.setOnClickListener(
                CategoryListClickListener(filter, model, userCategories)
            )

            bookCategoriesButton.setOnClickListener(
                MultiActionClickListener(model, filter, bookGenres, 0)
            )
        } else {
            // Only the single buttons are hidden here; the chip row keeps whatever visibility it
            // had before.
            categoriesButton.visibility = View.GONE
            countriesButton.visibility = View.GONE
            languagesButton.visibility = View.GONE
            regionsButton.visibility = View.GONE
            bookCategoriesButton.visibility = View.GONE
            customCategoriesButton.visibility = View.GONE
        }

        bindListeners(filter)

        // Evaluated after the visibilities above were updated, so it matches the new state.
        if (!areFiltersVisible) {
            // No filters shown: keep the collapsing toolbar scrim transparent
            collapsingToolbar.setContentScrimColor(
                ContextCompat.getColor(
                    context,
                    R.color.transparent
                )
            )
        }
    }

    /**
     * Replaces the search icon's click handler and the search view's listener with ones bound to
     * this filter; called on every updateFilters.
     */
    fun bindListeners(filter: NewspaperFilter) {
        val searchIcon = findViewById<View>(R.id.icon_search)
        searchIcon.setOnClickListener(ToolbarClickListener(0, this, filter))

        val searchView = findViewById<SearchView>(R.id.search)
        searchView.setListener(
            SearchQueryListener(
                filter,
                this
            )
        )
    }

    open fun onInflated() {}

    open fun shouldHideNavigationIcon(): Boolean {
        return hideNavigationIcon
    }

    /**
     * Sets the filters padding view to 16dp when filters are visible and to 0 otherwise, then
     * swaps the animated title for the fixed one.
     */
    fun showCollapsedTitle() {
        val filterVisibleCoef = if (areFiltersVisible) 16 else 0

        publicationFiltersPaddingView.layoutParams.height = DeviceUtils.dpToPx(filterVisibleCoef)

        findViewById<View>(R.id.publication_toolbar_fixed_title).visibility = View.VISIBLE
        toolbarTitle.visibility = View.GONE
    }

    /**
     * True only when the filters container is visible and at least one of the category, country,
     * language, region or book buttons, or the chip row, is not GONE; the custom categories button
     * does not count.
     */
    val areFiltersVisible: Boolean
        get() = findViewById<View>(R.id.filters_container).visibility ==
                View.VISIBLE && (categoriesButton.visibility != View.GONE
                || countriesButton.visibility != View.GONE
                || languagesButton.visibility != View.GONE
                || regionsButton.visibility != View.GONE
                || bookCategoriesButton.visibility != View.GONE
                || topLevelFilters.visibility != View.GONE)

    open val isSearchMinimizedToIcon: Boolean
        get() = searchMinimizedToIcon

    /**
     * In minimized mode the whole search container is toggled, while the icon and title are always
     * hidden and the padding set to 16dp; otherwise only the search icon is toggled.
     */
    fun setSearchIconVisible(visible: Boolean) {
        if (isSearchMinimizedToIcon) {
            val searchIcon = findViewById<View>(R.id.search_container)
            searchIcon.visibility = if (visible) View.VISIBLE else View.GONE
            findViewById<View>(R.id.icon_search).visibility = View.GONE
            toolbarTitle.visibility = View.GONE

            publicationFiltersPaddingView.layoutParams.height = DeviceUtils.dpToPx(16)
        } else {
            val searchIcon = findViewById<View>(R.id.icon_search)
            searchIcon.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
