/*
 * Builds the publications hub screen, used either as the home tab or as the explore screen
 * depending on the IS_HOME argument. Dependencies are injected in onCreateView, and onViewCreated
 * then wires the view model, toolbar, section list, swipe refresh and banners. Its flows and
 * LiveData feed back into the view: sync changes reload, index lists reach the section adapter,
 * and effects go to HubViewEffectCollector. One-shot arguments for products, trials and catalog
 * reloads are read and removed from the argument bundle. onDestroyView releases the presenter, the
 * listeners and the view references, so a recreated view starts from empty state.
 */
package app.publications.ui

import androidx.core.view.OneShotPreDrawListener
import android.Manifest
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.publications.view.PublicationsToolbar
import com.evsanor.pressreader.android.search.SearchView
import com.evsanor.pressreader.android.view.SwipeRefreshLayoutEx

import app.articledetails.ActivityResultHandler
import app.articledetails.BaseController
import app.context.NavigationBarController.NavigationButton
import app.context.NavigationRouter
import app.di.AppComponent3 as AppComponent
import app.di.CoreComponent
import app.navigation2.FilterNavigator
import app.onboarding2.TrialPresenter
import app.permission.ContextPermissionChecker
import app.publications.hub.PublicationsHubViewModel
import app.publications.search.HubItemAdapter
import app.support.ViewUtils
import app.ads.AdvertisementViewBuilder
import user.trial.BillingTrialSource
import app.api.TrialEligibilityService
import cardbuilder.FilterPredicate as LogPage
import app.catalog.view.FilterItem
import app.rx.ActivityBoundTransformer
import ads.AdsRepository
import ads.AdPlacement
import ads.AdPosition
import ads.AdUnit.BasicAdUnit

import io.reactivex.android.schedulers.AndroidSchedulers

import javax.inject.Inject

import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.launch

import com.evsanor.nationalpost.android.R

class PublicationsHomeFragment : PublicationsFragment(), ActivityResultHandler {
    internal lateinit var viewModel: PublicationsHubViewModel
    internal var recyclerView: RecyclerView? = null
    internal var sectionAdapter: HubItemAdapter? = null

    var trialPresenter: TrialPresenter? = null
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    @Inject
    lateinit var advertisementViewBuilder: AdvertisementViewBuilder
    internal lateinit var swipeRefreshLayout: SwipeRefreshLayout
    internal lateinit var hotSpotButton: HotSpotFloatingButton

    @Inject
    lateinit var permissionHelper: ContextPermissionChecker

    /**
     * Falls back to the application context when there is no view, so it can be read before the
     * view exists or after it is destroyed.
     */
    val safeContext: Context
        get() = view?.context ?: AppComponent.current().appContext

    /**
     * Lazy, so the first read fixes the value; it is false when the key is absent.
     */
    private val isHome by lazy {
        args.containsKey("IS_HOME") && args.getBoolean("IS_HOME")
    }

    /**
     * False when there are no arguments or the key is missing.
     */
    internal val isFromOnboarding by lazy {
        val arguments = arguments
        arguments?.getBoolean("fromOnboarding", false) == true
    }

    private var layoutChangeListener: PublicationsLayoutChangeListener? = null

    /**
     * These four values are taken from the app component when the fragment is constructed, not
     * when the view is made.
     */
    private val appConfig = AppComponent.current().appConfiguration
    internal val serviceLocator: NavigationRouter = AppComponent.current().libraryCache
    private val bannerRepository: AdsRepository = AppComponent.current().adsRepository
    private val serviceManager: ServiceCache = AppComponent.current().serviceManager

    /**
     * Reads the injected helper, so it must not be read before onCreateView has injected the
     * fragment.
     */
    val needsLocationPermission: Boolean
        get() {
            return permissionHelper.shouldRequestPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Injection runs here so every @Inject field is set before onViewCreated and the later
        // callbacks use them.
        CoreComponent.component.inject(this)
        return inflater.inflate(R.layout.fragment_publications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Using the fragment's own store returns the same view model for this fragment across view
        // recreation.
        viewModel = ViewModelProvider(
            this.viewModelStore,
            viewModelProvider
        ).get(PublicationsHubViewModel::class.java)
        viewModel.isTablet = isHome
        // subscribes the view model to app events and starts its initial requests
        viewModel.init()

        toolbar = view.findViewById(R.id.publications_toolbar)
        filterView = view.findViewById(R.id.filter_view)
        recyclerView = view.findViewById(R.id.publications_sections)

        val tvEdit = view.findViewById<TextView>(R.id.b_edit)
        // The edit button shows only on the home screen in OEM explore mode, the same rule
        // updateExplorerMode applies later.
        if (isHome) {
            if (viewModel.isOemExplore) {
                tvEdit.visibility = View.VISIBLE
                tvEdit.setOnClickListener(EditPublicationsClickListener(this))
            } else {
                tvEdit.visibility = View.GONE
            }
        } else {
            tvEdit.visibility = View.GONE
        }

        recyclerView?.apply {
            // Predictive animations are off and itemAnimator is cleared below, so list updates
            // apply without animation.
            layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
                override fun supportsPredictiveItemAnimations() = false
            }
            val paddingLeft = context.resources.getDimensionPixelOffset(R.dimen.publications_start_section_spacing)
            val standardPadding = context.resources.getDimensionPixelOffset(R.dimen.publications_section_spacing)
            // With clipping off, items scroll through the padding area; the padding itself is
            // applied by RecyclerPaddingAction once the toolbar has laid out.
            setClipToPadding(false)
            toolbar?.let {
                ViewUtils.afterLayout<View>(it, RecyclerPaddingAction(this, paddingLeft, standardPadding))
            }
            // Kept in a field so onDestroyView can remove the same instance.
            layoutChangeListener = PublicationsLayoutChangeListener(this@PublicationsHomeFragment, this)
            layoutChangeListener?.let { addOnLayoutChangeListener(it) }
            itemAnimator = null
        }

        swipeRefreshLayout = view.findViewById<SwipeRefreshLayoutEx>(R.id.publications_swipe_container).apply {
            setColorSchemeResources(
                R.color.pressreader_main_green,
                R.color.blue,
                R.color.pressreader_main_green,
                R.color.blue
            )
            // A pull to refresh goes to RefreshListener; the spinner state then follows
            // viewModel.isRefreshing, observed below.
            setOnRefreshListener(RefreshListener(this@PublicationsHomeFragment))
        }

        // Home hides search, a slim toolbar shows the search icon per config, and otherwise an
        // inline search box is shown that cannot take focus, so a touch goes to PageTouchListener
        // instead of opening the keyboard.
        toolbar?.apply {
            if (isHome) {
                toolbarTitle.text = getString(R.string.navigation_home)
                setSearchIconVisible(false)
            } else if (appConfig.slimToolbar.isEnabled) {
                setSearchIconVisible(appConfig.usage.showSearch)
            } else {
                setSearchIconVisible(false)
                val searchContainer = findViewById<View>(R.id.search_container)
                val searchView = searchContainer.findViewById<SearchView>(R.id.search)
                searchContainer.visibility = View.VISIBLE
                val hint = if (appConfig.force.showInterests) R.string.publications_stories_interests else R.string.publications_stories
                searchView.setHint(hint)
                searchView.searchEditText.apply {
                    isFocusable = false
                    isFocusableInTouchMode = false
                    setOnTouchListener(PageTouchListener(this@PublicationsHomeFragment))
                }
                searchView.searchMagIcon.isClickable = false
            }
            // The tools icon is hidden only if this toolbar layout has one.
            findViewById<View?>(R.id.icon_tools)?.run {
                visibility = View.GONE
            }
            toolbarTitle.text =  getString(R.string.navigation_home)
        }

        // The scroll listener is added only when the toolbar has a gradient menu icon.
        if (toolbar?.hasGradientMenuIcon == true) {
            val scrollListener = SearchScrollListener(this@PublicationsHomeFragment)
            recyclerView?.addOnScrollListener(scrollListener)
        }

        // Calls the base class's observer setup directly, not this class's override.
        super.observeViewModel()
        // The catalog's filters reach the toolbar's filter buttons as they load.
        viewModel.getFilterLiveData().observe(viewLifecycleOwner) { CatalogListObserver(this).invoke(it) }

        val syncContext = viewModel.syncContext
        val syncOwner = viewLifecycleOwner
        // repeatOnLifecycle stops collection when the view stops and restarts it on start, so sync
        // changes reach the fragment only while it is visible.
        syncOwner.lifecycleScope.launch {
            syncOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                syncContext.collect {
                    onSyncContextChanged(it)
                }
            }
        }

        // Nulls are dropped, so the collector sees only real item lists.
        val indexData = viewModel.indexData.filterNotNull()
        val indexOwner = viewLifecycleOwner
        indexOwner.lifecycleScope.launch {
            indexOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                indexData.collect { items ->
                    recyclerView?.let { view ->
                        // The adapter is built once the list is measured; later lists go to it.
                        val adapter = sectionAdapter
                        if (adapter == null) {
                            // The runnable gets the list view and the first items and runs once
                            // before the next draw.
                            OneShotPreDrawListener.add(view, AdapterSetupRunnable(view, this@PublicationsHomeFragment, view, items))
                        } else {
                            adapter.submitItems(view.context, items)
                        }
                    }
                }
            }
        }

        // The view model's one-off effects (orders, deep links, trials, permissions) are handled
        // while the view is resumed.
        val effectsOwner = viewLifecycleOwner
        effectsOwner.lifecycleScope.launch {
            // The collector gets the view lifecycle owner so it can tie its collection to the
            // view's lifetime.
            HubViewEffectCollector(effectsOwner, viewModel.events, this@PublicationsHomeFragment).observe()
        }

        // Passes no filter items; the override below passes true to the base in any case.
        updateToolbar(null, false)

        viewModel.isRefreshing.observe(viewLifecycleOwner) { isLoading ->
            swipeRefreshLayout.isRefreshing = isLoading
        }

        viewModel.navigateTo.observe(viewLifecycleOwner) {
            openFilteredPage(it, null)
        }

        viewModel.explorerMode.observe(viewLifecycleOwner) {
            updateExplorerMode(it)
        }

        // Native banners are built only when the web banner is off; a slot with no matching ad is
        // left empty.
        if (!appConfig.webBanner.isEnabled) {
            val activity = activity
            if (activity != null) {
                val topAdUnit = bannerRepository.findAd(AdPlacement.EXPLORE, AdPosition.TOPFIXED) as BasicAdUnit?
                topAdUnit?.let {
                    val frameContainer = view.findViewById<FrameLayout>(R.id.banner_holder)
                    frameContainer.addView(advertisementViewBuilder.buildView(activity, it))
                }
                val bottomAdUnit = bannerRepository.findAd(AdPlacement.EXPLORE, AdPosition.BOTTOM) as BasicAdUnit?
                bottomAdUnit?.let {
                    val frameContainer = view.findViewById<FrameLayout>(R.id.banner_holder_bottom)
                    // The lambda judges whether the soft keyboard is hidden: with a root height of
                    // 2000 and a visible bottom of 1800, 200 is at most 300 (15%) and it returns
                    // true; with a bottom of 1100, 900 exceeds 300 and it returns false.
                    frameContainer.addView(advertisementViewBuilder.buildView(activity, it) {
                        val rect = Rect()
                        view.getWindowVisibleDisplayFrame(rect)
                        val screenHeight = view.rootView.height
                        val keypadHeight = screenHeight - rect.bottom

                        keypadHeight <= screenHeight * 0.15
                    })
                }
            }
        }

        /*
         * One-shot navigation arguments are removed once read so they are handled only once.
         */
        val trialPath = args.removeKey<String>("trial_path")

        val productId = args.removeKey<String>("product_id")
        // A product lookup takes priority over the trial path.
        if (productId != null) {
            viewModel.lookupProduct(productId)
        } else if (trialPath != null) {
            if (appConfig.force.isTrialFlowAvailable) {
                viewModel.getSelectEditionDetails()
            } else {
                // Eligibility for the current service is fetched, delivered on the main thread,
                // bound to the activity and added to the shared subscription.
                subscription.add(
                    TrialEligibilityService.fetchTrialEligibility(serviceManager.getCurrentService())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(ActivityBoundTransformer(activity))
                        .subscribe(TrialEligibilityHandler(trialPath, this))
                )
            }
        }

        // A missing or non-Boolean value counts as false, which selects the tab using the
        // localized category labels.
        if (args.removeKey<Boolean>("reloadCatalog") == true) {
            viewModel.reload()
        } else {
            val subCategory = safeContext.getString(R.string.magazines)
            val category = safeContext.getString(R.string.newspapers)
            viewModel.onPublicationsTabSelected(args, subCategory, category)
        }
        
        activity?.let {
            FilterNavigator.trackFilteredPath(it, null, null)
        }

        // The web banner loads the HOME page on the home screen and EXPLORE otherwise.
        if (appConfig.webBanner.isEnabled) {
            view.findViewById<PublicationsToolbar?>(R.id.publications_toolbar)
                ?.webViewBanner
                ?.loadPageContent(if (isHome) LogPage.HOME else LogPage.EXPLORE)
        }
        // Assigned last, so it must not be read before onViewCreated has finished.
        hotSpotButton = view.findViewById(R.id.hotSpot)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reads the arguments through isHome, so the arguments must be set before attach.
        if (isHome) {
            navController.setActiveButton(this, NavigationButton.LOCAL_STORE)
        }
    }

    override fun updateToolbar(toolbarDetails: List<FilterItem>?, isRefreshing: Boolean) {
        super.updateToolbar(toolbarDetails, true)
    }

    /** The service the hub shows changed: its sections load anew for it. */
    fun onSyncContextChanged(service: com.evsanor.pressreader.android.core.Service?) {
        // A null service is ignored; any other value reloads even if it is the same service again.
        if (service != null) viewModel.reload()
    }

    /** The explorer switch changed: the edit button shows only on the OEM explore screen of the home. */
    fun updateExplorerMode(explorerMode: Boolean) {
        view?.findViewById<View>(R.id.b_edit)?.visibility = if (isHome && viewModel.isOemExplore) View.VISIBLE else View.GONE
    }

    override fun refreshContent() {
        toolbar?.run {
            // Clears the inline search box if this toolbar has one.
            findViewById<SearchView?>(R.id.search)?.clearText()
        }
    }

    /**
     * Reads the lateinit view model, so it must not be called before onViewCreated.
     */
    override fun getScreenTitle(): String = viewModel.pageInfo.title

    override fun onActivityResult(activity: BaseController, requestCode: Int, data: Intent?): Boolean {
        if (activity.requestCode == 41001) {
            viewModel.reload()
        }
        return false
    }

    override fun getViewModel(): PublicationsHubViewModel = viewModel

    override fun handleBack(): Boolean {
        // Back always closes the whole activity and reports the event as handled.
        requireActivity().finish()
        return true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        trialPresenter?.release()
        trialPresenter = null
        viewModel.trialEligibilityDelegate.disposables.dispose()
        // The listener is removed while the list view is still referenced; nulling the list view
        // and adapter afterwards makes the next view build a new adapter.
        recyclerView?.removeOnLayoutChangeListener(layoutChangeListener)
        layoutChangeListener = null
        recyclerView = null
        sectionAdapter = null
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The granted arrays are ignored; the helper's current state decides, and the view model
        // is told if the permission is held or no longer needs asking.
        if (permissionHelper.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION) ||
                !needsLocationPermission) {
            viewModel.onLocationPermissionResult()
        }
    }

    override fun observeViewModel() = throw NullPointerException()
}

/** Reads a one-shot argument and removes it, so that it is handled once. */
private inline fun <reified T> Bundle.removeKey(key: String): T? = (get(key) as? T).also { remove(key) }
