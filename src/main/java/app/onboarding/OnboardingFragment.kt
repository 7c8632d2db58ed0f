/*
 * Builds the screen for browsing and searching publications during onboarding: it inflates two
 * grids (browse and search), a toolbar that swaps its title for a search field, a continue button
 * and a loading status view, and wires their listeners to small helper classes that call back into
 * this fragment. State lives in a CatalogViewModel created from the injected factory. On the first
 * view creation, while searchQuery is still null, the fragment seeds the view model from the
 * arguments, subscribes it to relay events and starts loading. Every view creation then observes
 * its LiveData, which drives the visible screen, the grid contents through setItems, the continue
 * button and navigation. updatePublicationCell rebinds one newspaper's cell in place.
 */
package app.onboarding

import android.animation.AnimatorSet
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.actions.DispatchConsumer
import app.articledetails.BaseController
import app.authorization.ActionClickListener
import app.authorization.ViewActionClickListener
import app.catalog3.ConsumerAdapter
import app.collections.viewmodel.ResultConsumer
import app.dialog.ActionClickListener as IndexedClickListener
import app.core.Resource
import app.di3.AppInitializer
import app.editmode.EditState
import app.editmode.ListItem
import app.editmode.PublicationType
import app.events.CatalogItemsEvent
import app.events.ItemsEvent
import app.events.ServicePairEvent
import app.events.UnsubscribeEvent
import androidx.recyclerview.widget.ListAdapter
import app.logging.showStatusOrEmpty
import app.onboarding5.OemPublicationCellBinder
import app.onboarding5.OemOnboardingAdapter
import app.publications.CatalogViewModel
import app.publications.ReloadSectionsOnRefresh
import app.publications.ReloadSectionsOnSubscribe
import app.publications.ReloadSectionsOnUnsubscribe
import app.publications.ServiceActiveHandler
import app.subscriptions.ConsumerDispatch
import app.support.resolveColor
import io.reactivex.android.schedulers.AndroidSchedulers
import com.google.android.material.animation.ArgbEvaluatorCompat
import com.google.android.material.appbar.AppBarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.onboarding.view.PublicationsHeaderView
import com.evsanor.pressreader.android.onboarding.PublicationCell
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.search.SearchView
import dimens.DeviceUtils
import feedtheme.FeedThemeColors
import reactive.ValueRelay

class OnboardingFragment : BaseController() {

    /**
     * View references stay null until onCreateView assigns them from the inflated layout.
     */
    private var appBar: AppBarLayout? = null
    var toolbar: Toolbar? = null
    private var searchButton: View? = null
    var searchView: SearchView? = null
    private var continueButton: Button? = null
    private var continueButtonContainer: View? = null
    private var loadingStatusView: LoadingStatusView? = null
    var gridView: RecyclerView? = null
    var searchGridView: RecyclerView? = null

    /**
     * Must be assigned from the app component before onCreateView builds its ViewModelProvider;
     * reading an unassigned lateinit throws UninitializedPropertyAccessException.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    /**
     * Assigned in onCreateView; handleBack, the scroll listener and the update methods read it, so
     * they depend on the view having been created first.
     */
    lateinit var viewModel: CatalogViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // When the initializer instance or its component is null, nothing is assigned here.
        AppInitializer.instance?.appComponent?.run {
            viewModelProvider = viewModelFactoryProvider.get()
        }
        val view = inflater.inflate(R.layout.oem_onboarding, container, false)

        // Non-null locals are needed because configureGrid takes a non-null RecyclerView; the
        // fields keep nullable copies of the same views.
        val gridView = view.findViewById<RecyclerView>(R.id.oem_onboarding_grid)
        val searchGridView = view.findViewById<RecyclerView>(R.id.oem_onboarding_grid_search)
        val toolbar = view.findViewById<Toolbar>(R.id.oem_onboarding_toolbar)

        this.gridView = gridView
        this.searchGridView = searchGridView
        this.appBar = view.findViewById(R.id.oem_onboarding_appbar)
        this.toolbar = view.findViewById(R.id.oem_onboarding_toolbar)
        this.searchButton = view.findViewById(R.id.oem_onboarding_search_button)
        this.searchView = view.findViewById(R.id.oem_onboarding_search_view)
        this.continueButtonContainer = view.findViewById(R.id.oem_onboarding_continue_button_container)
        this.continueButton = view.findViewById(R.id.oem_onboarding_continue_button)
        this.loadingStatusView = view.findViewById(R.id.oem_onboarding_loading_status_view)

        // The toolbar content is inset by the grid padding plus the cell padding so the title
        // lines up with the first cell's content, e.g. 16 px grid padding plus 8 px cell padding
        // gives a 24 px inset.
        val padding =
            view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
        val toolbarContentInset =
            padding + view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_cell_horizontal_padding)
        toolbar.setContentInsetsAbsolute(toolbarContentInset, 0)
        // Horizontal padding is zeroed so that only the content inset offsets the title.
        toolbar.setPadding(0, toolbar.paddingTop, 0, toolbar.paddingBottom)
        // The search field's right padding gets the same inset, so its end matches the grid's
        // content edge on the right.
        searchView?.let {
            it.setPadding(
                it.paddingLeft,
                it.paddingTop, toolbarContentInset,
                it.paddingBottom,
            )
        }
        // Both grids get the same side padding, footer padding, spacing decoration and column
        // layout.
        configureGrid(gridView)
        configureGrid(searchGridView)
        val verticalSpacing =
            view.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing)
        // Only the search grid gets the vertical cell spacing as top padding; configureGrid leaves
        // the top padding as it is.
        searchGridView.setPadding(
            searchGridView.paddingLeft,
            verticalSpacing,
            searchGridView.paddingRight,
            searchGridView.paddingBottom,
        )

        // Toolbar colours follow the browse grid's scroll; the search grid uses a different
        // listener.
        this.gridView?.addOnScrollListener(ToolbarScrollListener(this, toolbar))
        this.searchGridView?.addOnScrollListener(SearchDismissScrollListener(this))
        searchView?.setListener(SearchQueryListener(this))
        searchButton?.setOnClickListener(ViewActionClickListener(1, this))
        searchView?.setOnRefreshListener(RefreshCatalogAction(this))
        searchView?.setOnClearSearchListener(ClearSearchAction(this))
        continueButton?.setOnClickListener(IndexedClickListener(1, this))
        loadingStatusView?.button?.setOnClickListener(ActionClickListener(2, this))

        // bind viewmodel
        val args = args
        // The view model is kept in this controller's viewModelStore, so it can outlive a
        // destroyed view; that is why the null searchQuery check below separates first setup from
        // re-creation.
        val provider = ViewModelProvider(viewModelStore, viewModelProvider)

        viewModel = provider[CatalogViewModel::class.java]
        // A missing destination falls back to the home key, and a missing mode becomes an empty
        // string.
        val destinationName =
            args.getString("DESTINATION_SCREEN_KEY", "DESTINATION_SCREEN_HOME")
        val screenMode = args.getString("MODE_KEY", "")

        // Setup runs once per view model: the relay subscriptions go into viewModel.disposables
        // rather than the view's lifecycle, so repeating this block on each onCreateView would add
        // duplicate subscriptions and reload the content again.
        if (viewModel.searchQuery == null) {
            viewModel.searchQuery = destinationName
            viewModel.screenMode = screenMode

            // A fresh view model starts on the browse screen with an Idle(false) search result.
            viewModel.screen.value = PublicationType.Publications
            viewModel.searchResults.value = Resource.Idle(false)

            val itemsEvent = ValueRelay.get().flowOf(
                CatalogItemsEvent::class.java
            )

            // Each relay stream is moved onto the main thread before its handler updates the view
            // model.
            viewModel.disposables.add(
                itemsEvent
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ConsumerAdapter(2, ReloadSectionsOnSubscribe(viewModel) as (Any?) -> Any?))
            )

            val unsubscribeEvent = ValueRelay.get().flowOf(
                UnsubscribeEvent::class.java
            )
            viewModel.disposables.add(
                unsubscribeEvent
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ResultConsumer(1, ReloadSectionsOnUnsubscribe(viewModel)))
            )


            val updateEvent = ValueRelay.get().flowOf(ItemsEvent::class.java)
            viewModel.disposables.add(
                updateEvent
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ConsumerDispatch(2, ReloadSectionsOnRefresh(viewModel) as (Any?) -> Unit))
            )

            val servicePairEvent = ValueRelay.get().flowOf(ServicePairEvent::class.java)
            viewModel.disposables.add(
                servicePairEvent
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(DispatchConsumer(2, ServiceActiveHandler(viewModel)))
            )
            // Loading starts only after all four relay subscriptions are registered.
            viewModel.loadContent()
        }

        // Observers are bound to viewLifecycleOwner, so they are removed with the view and
        // registered again for each new view.
        viewModel.screen.observe(
            viewLifecycleOwner, FunctionObserver(
                UpdateSearchVisibility(this)
            )
        )
        viewModel.errorDialog.observe(
            viewLifecycleOwner, FunctionObserver(
                OpenPublicationAction(this)
            )
        )
        viewModel.selectedNewspaper.observe(
            viewLifecycleOwner, FunctionObserver(
                PublicationUpdateAction(this)
            )
        )
        viewModel.searchResults.observe(viewLifecycleOwner, PublicationsObserver(this))
        viewModel.searchItems.observe(viewLifecycleOwner, PublicationsSearchObserver(this))

        // Applies any existing button state at once, before the observer below delivers its first
        // value.
        viewModel.actionBarState.value?.let { updateContinueButton(it) }
        viewModel.actionBarState.observe(viewLifecycleOwner, SearchResultObserver(this))
        viewModel.navigationEvents.observe(
            viewLifecycleOwner, FunctionObserver(
                NavigationEventHandler(this)
            )
        )
        return view
    }

    /**
     * Back is always consumed; the view model decides what going back means.
     */
    override fun handleBack(): Boolean {
        viewModel.onBackPressed()
        return true
    }

    /**
     * Looks the grid up on the current view rather than in the fields, so it returns null once the
     * view is gone.
     */
    fun getGridView(isSearch: Boolean): RecyclerView? = when (isSearch) {
        true -> view?.findViewById(R.id.oem_onboarding_grid_search)
        false -> view?.findViewById(R.id.oem_onboarding_grid)
    }

    /**
     * Results for the screen currently shown also update the loading status view, with searching
     * and error texts only for search; results for the other screen only refresh that screen's
     * grid, e.g. a search result arriving while the browse screen is visible fills the search grid
     * and leaves the status view alone.
     */
    fun onPublicationsResult(
        result: Resource<List<ListItem<*>>>, publicationType: PublicationType?,
    ) {
        val isSearch = publicationType == PublicationType.PublicationsSearch
        // Identity comparison is enough because PublicationType values are compared against the
        // same stored instance.
        if (viewModel.screen.value === publicationType) {
            result.showStatusOrEmpty(
                loadingStatusView,
                if (isSearch) activity?.getString(R.string.onboarding_searching_publications) else "",
                if (isSearch) String.format(
                    getString(R.string.onboarding_error_searching_publications),
                    viewModel.publicationsSource.getQuery(),
                ) else null,
            )
            setItems(result.data ?: emptyList(), isSearch)
            // An Idle search result also empties the search field.
            if (result is Resource.Idle<*> && isSearch) {
                searchView?.text = null
            }
        } else {
            setItems(result.data ?: emptyList(), isSearch)
        }
    }

    /**
     * fraction runs from 0 at the top to 1 once scrolled past the toolbar height; colours blend
     * from 0, which is fully transparent, e.g. at 0.5 each ARGB channel, alpha included, is
     * halfway to the target colour.
     */
    fun updateToolbarColors(fraction: Float) {
        // The activity!! calls below rely on this early return.
        if (activity == null) return
        val primaryColor = activity!!.resolveColor(R.color.colorSecondary)
        val primaryTitleColor = FeedThemeColors.resolveColor(
            activity!!,
            android.R.attr.textColorPrimary,
        ).toInt()
        val topBarColor = ArgbEvaluatorCompat.getInstance().evaluate(fraction, 0, primaryColor).toInt()
        val primaryTitleFadeColor = ArgbEvaluatorCompat.getInstance().evaluate(fraction, 0, primaryTitleColor).toInt()
        appBar?.setBackgroundColor(topBarColor)
        // The app bar gets a 4 dp elevation only when the fraction is exactly 1, and none
        // otherwise.
        appBar?.elevation = if (fraction == 1.0f) DeviceUtils.dpToPx(4).toFloat() else 0F
        toolbar?.findViewById<TextView>(R.id.oem_onboarding_toolbar_title)?.setTextColor(
            primaryTitleFadeColor)
    }

    /**
     * The first call for a grid creates its adapter, and the selection listener remembers whether
     * that grid is the search grid; later calls only submit the new list.
     */
    fun setItems(items: List<ListItem<*>>, isSearchRequest: Boolean) {
        val grid = getGridView(isSearchRequest) ?: return

        when (val adapter = grid.adapter) {
            // Any adapter that is not an OemOnboardingAdapter, including none at all, is replaced.
            !is OemOnboardingAdapter -> {
                val adapterConfig = OemPublicationCellBinder()
                val selectionListener = PublicationSelectionListener(this, isSearchRequest)
                adapterConfig.listener = selectionListener
                val oemAdapter = OemOnboardingAdapter(adapterConfig)
                oemAdapter.submitList(items)
                grid.adapter = oemAdapter
            }

            else -> {
                // Clearing first makes ListAdapter show the new results as a fresh list instead of
                // diffing them against the previous query's items; an empty result is submitted
                // directly.
                if (isSearchRequest && !items.isEmpty()) {
                    // reset the list before submitting new search results
                    adapter.submitList(null)
                }
                adapter.submitList(items)
            }
        }
    }

    /** Drops the search grid's results, which were found in the catalog before this load. */
    fun clearResults() {
        (getGridView(true)?.adapter as? OemOnboardingAdapter)?.submitList(null)
    }

    /**
     * On the search screen the title is hidden and the search field is shown; on the browse screen
     * the search button appears only once searchResults holds data.
     */
    fun updateSearchVisibility() {
        val isSearchScreen = viewModel.screen.value === PublicationType.PublicationsSearch
        toolbar?.findViewById<TextView>(R.id.oem_onboarding_toolbar_title)?.visibility =
            if (isSearchScreen) View.GONE else View.VISIBLE
        searchView?.visibility = if (isSearchScreen) View.VISIBLE else View.GONE
        searchButton?.visibility =
            if (!isSearchScreen && viewModel.searchResults.value?.data != null) View.VISIBLE else View.GONE
    }

    /**
     * Initial hides the container but keeps its space. Active means there are favourites: the
     * button reads continue, with a green background and light text. Inactive reads skip, with the
     * overlay colour and dark text. Edit mode in either state reads done instead.
     */
    fun updateContinueButton(state: EditState) {
        when (state) {
            is EditState.Initial -> continueButtonContainer?.visibility = View.INVISIBLE
            is EditState.Inactive, is EditState.Active -> {
                val hasFavorites = state is EditState.Active
                val isVisible = continueButtonContainer?.visibility == View.VISIBLE
                // The colour change is animated only when the container was already on screen;
                // when it first appears, the colours are set without animation.
                val animate = isVisible
                if (!isVisible) {
                    continueButtonContainer?.visibility = View.VISIBLE
                }
                // If the button is missing, the method returns after the container has been made
                // visible.
                val button = continueButton ?: return
                val doneButtonText =
                    if (state is EditState.Active && state.isEditMode || state is EditState.Inactive && state
                            .isEditMode
                    ) R.string.onboarding_done else null
                button.setText(
                    if (doneButtonText != null) doneButtonText
                    else (if (hasFavorites) R.string.continue_reading else R.string.onboarding_authorization_skip)
                )

                val currentColor = ViewCompat.getBackgroundTintList(button)?.defaultColor
                val outlineColor = ContextCompat.getColor(
                    button.context,
                    R.color.colorOverlays,
                )
                val primaryButtonColor = ContextCompat.getColor(
                    button.context,
                    R.color.pressreader_main_green,
                )
                val lightText = ContextCompat.getColor(
                    button.context,
                    R.color.white,
                )
                val darkText = ContextCompat.getColor(
                    button.context,
                    R.color.colorOnSecondary,
                )
                val fromAttr = (if (hasFavorites) outlineColor else primaryButtonColor)
                val toAttr = (if (hasFavorites) primaryButtonColor else outlineColor)
                val fromAttrTextCol = (if (hasFavorites) darkText else lightText)
                val toAttrTextCol = (if (hasFavorites) lightText else darkText)
                // Nothing is recoloured when the tint already equals the target colour; an
                // animation always starts from the opposite state's colours rather than from the
                // current tint.
                if (currentColor == null || currentColor != toAttr) {
                    if (animate) {
                        val colorAnimator = ValueAnimator.ofObject(ArgbEvaluator(), fromAttr, toAttr)
                        val colorTextAnimator =
                            ValueAnimator.ofObject(ArgbEvaluator(), fromAttrTextCol, toAttrTextCol)
                        colorAnimator.addUpdateListener(ButtonColorAnimator(button))
                        colorTextAnimator.addUpdateListener(ButtonTextColorAnimator(
                            button))

                        // Background and text colours run in two separate 200 ms sets started
                        // together.
                        val animatorSet = AnimatorSet().setDuration(200)
                        animatorSet.play(colorAnimator)
                        animatorSet.start()

                        val textAnimSet = AnimatorSet().setDuration(200)
                        textAnimSet.play(colorTextAnimator)
                        textAnimSet.start()
                    } else {
                        ViewCompat.setBackgroundTintList(button,
                            ColorStateList.valueOf(toAttr))
                        button.setTextColor(ColorStateList.valueOf(toAttrTextCol))
                    }
                }
            }
        }
    }

    /**
     * Adapts a plain function to a LiveData Observer so that each handler can be passed as a
     * lambda.
     */
    private class FunctionObserver<T>(
        private val function: (T) -> Unit,
    ) : Observer<T> {
        override fun onChanged(value: T) {
            function.invoke(value)
        }
    }

    companion object {
        @JvmField
        val INITIAL_INDEX = 0

        /**
         * Shared setup for both grids: equal side padding, footer-height bottom padding, spacing
         * between cells except around header views, and a grid whose full-row items span every
         * column.
         */
        private fun configureGrid(recyclerView: RecyclerView) {
            val cellHorizontalPadding =
                recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_grid_horizontal_padding)
            recyclerView.setPadding(cellHorizontalPadding,
                recyclerView.paddingTop,
                cellHorizontalPadding,
                recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_footer_height))
            // With clipping off, items draw into the padded area instead of being cut off at its
            // edge.
            recyclerView.clipToPadding = false
            val verticalSpacing =
                recyclerView.resources.getDimensionPixelOffset(R.dimen.oem_onboarding_vertical_cell_spacing)
            recyclerView.addItemDecoration(
                OnboardingItemDecoration(verticalSpacing).apply {
                    ignoredClasses = arrayListOf<Class<*>>(
                        PublicationsHeaderView::class.java)
                }
            )

            // The column count comes from resources; for example, with 3 columns a view type 2
            // item takes span 3 and every other item takes span 1.
            val columnCount = recyclerView.resources.getInteger(R.integer.oem_onboarding_column_count)
            val layoutManager = GridLayoutManager(recyclerView.context, columnCount)
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // Until an adapter is attached, every position counts as a single span.
                    if (recyclerView.adapter == null) return 1

                    // items of view type 2 take the whole row
                    return when (recyclerView.adapter!!.getItemViewType(position)) {
                        2 -> columnCount
                        else -> 1
                    }
                }
            }
            recyclerView.layoutManager = layoutManager
        }

        /**
         * Refreshes the cell of one newspaper in the search or browse grid without resubmitting
         * the list; nothing happens if the grid or a matching item is missing.
         */
        fun updatePublicationCell(
            view: OnboardingFragment,
            payload: Newspaper, isSearchRequest: Boolean,
        ) {

            val grid = view.getGridView(isSearchRequest)
            if (grid == null) {
                return
            }
            val adapter = grid.adapter
            // Only ListAdapter grids go on to the check below, which further limits the work to
            // OemOnboardingAdapter.
            if (adapter !is ListAdapter<*, *>) {
                return
            }

            if (adapter is OemOnboardingAdapter) {
                // Gives the view holder currently bound at a position, or null when there is none.
                val mapper: Function1<Int, RecyclerView.ViewHolder?> = ScrollPositionMapper(grid)

                // find the position of the item that holds this newspaper
                var newSpaperPosition = -1
                for (index in 0 until adapter.itemCount) {
                    val item = adapter.getItem(index)
                    // A match needs the item's first newspaper to equal the payload; the first
                    // matching position wins.
                    if (item is ListItem.NewspaperItem && item.items.first() == payload) {
                        newSpaperPosition = index
                        break
                    }
                }

                if (newSpaperPosition != -1) {
                    val holder = mapper.invoke(newSpaperPosition)
                    if (holder == null) {
                        // the cell is not attached, so let the adapter rebind it
                        adapter.notifyItemChanged(newSpaperPosition)
                    } else {
                        // An attached cell is rebound directly through the adapter's binder, and
                        // only when its view is a PublicationCell.
                        if (holder.itemView is PublicationCell) {
                            (adapter.cellBinder).bindPublication(holder.itemView as PublicationCell, payload)
                        }
                    }
                }
            }
        }
    }
}
