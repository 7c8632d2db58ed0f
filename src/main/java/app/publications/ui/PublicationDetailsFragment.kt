/*
 * Shows one publication's details screen: a toolbar, an app bar, a tabbed view pager, follow and
 * subscribe buttons, a hotspot button and a no-internet view. onAttach must run before
 * onCreateView, because it fills the lateinit view model factory and hotspot manager that
 * onCreateView needs. onCreateView inflates and wires the views and gets the PublicationViewModel.
 * It seeds that model from the arguments only once, then observes its LiveData through
 * FunctionObserver wrappers tied to the view lifecycle. Picking a date goes from showOptionsMenu's
 * calendar popup to onDateSelected, which either scrolls the pager's issue list or opens the issue
 * through openNewspaper.
 */
package app.publications.ui

import dagger.internal.Preconditions
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.articledetails.BaseController
import app.callbacks.TopicSubscriber
import app.calendar.CalendarPopup
import app.catalog3.ErrorFlagConsumer
import app.catalog3.ListConsumer
import app.context.NavigationBarController.NavigationButton
import app.core.NetworkUtils
import app.di.AppComponent2
import app.di.AppComponent3
import app.di.ConfigHolder
import app.events.ServicePairEvent
import app.gallery.ReaderFlags2
import app.hotspot.HotspotManager
import app.logging.Dialog2
import app.menu.StorageItem
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import app.publications.hub.PlainCache
import app.publications.hub.PublicationViewModel
import app.publications.search.PublicationDetailsPagerAdapter
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.view.LoadingStatusView
import com.evsanor.pressreader.android.view.WebViewerLayout
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import reactive.ValueRelay

class PublicationDetailsFragment() : BaseController() {

    /**
     * Filled in onAttach and used only in onCreateView to build the ViewModelProvider; any read
     * before onAttach throws.
     */
    lateinit var viewModelProvider: androidx.lifecycle.ViewModelProvider.Factory

    /**
     * Filled in onAttach from the current app component; onCreateView subscribes the hotspot
     * banner to it and reads its current result.
     */
    lateinit var mirovikController: HotspotManager

    /**
     * These view references stay null until onCreateView looks them up, so every use checks them
     * for null first.
     */
    var viewPager: ViewPager? = null
    var appBar: AppBarLayout? = null
    var toolbar: Toolbar? = null
    var tabLayout: TabLayout? = null
    var mastheadView: TextView? = null
    var followButton: MaterialButton? = null
    var toolbarExtender: View? = null
    var subscribeButton: View? = null
    var subscribeButtonContainer: View? = null
    var noInternetView: View? = null
    var loadingStatusView: LoadingStatusView? = null
    var webViewer: WebViewerLayout? = null
    var hotSpotButton: HotSpotFloatingButton? = null

    /**
     * Set from a dimension resource only on non-home screens; on the home screen it keeps 0.
     */
    var toolbarOffset = 0f

    var moreButton: ImageButton? = null
    var calendarButton: ImageButton? = null

    var newspaperState: Dialog2? = null
    /**
     * Assigned in onCreateView; showOptionsMenu, onDateSelected and openNewspaper read it, so they
     * must not run before the view is created.
     */
    lateinit var viewModel: PublicationViewModel
    /**
     * Read once, when the fragment is constructed, from the app component current at that moment.
     */
    val appSettings = AppComponent3.current().getAppConfiguration()
    val animateContent = true

    /**
     * Rebuilt on each onCreateView: cleared, then given the single read-by-date entry. The
     * listener below uses getOrNull, so a position past the end is ignored.
     */
    val menuItems = ArrayList<StorageItem>()

    /** The options menu's item clicks: the chosen entry of [menuItems] runs its action. */
    val menuListener = android.widget.AdapterView.OnItemClickListener { _, _, position, _ ->
        menuItems.getOrNull(position)?.indexListener?.onActionSelected(position)
    }
    /**
     * clear() in onDestroyView keeps it usable for the next view; dispose() in onDestroy ends it
     * for good.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()

    companion object {
        const val DEFAULT_MODE: Int = 0

        /** The fragment as [Factory.newInstance] makes it (the form the fragment factory calls). */
        @JvmStatic
        fun newInstance(args: Bundle?): PublicationDetailsFragment = Factory.newInstance(args)
    }

    /**
     * True only when arguments exist and hold IS_HOME as true; a missing key reads as false.
     * Factory gives IS_HOME true only when it is passed null arguments.
     */
    val isHomeScreen: Boolean
        get() {
            val args = getArguments()
            return args != null && args.getBoolean("IS_HOME")
        }

    /**
     * Reached from ViewClickListener in mode 0; the popup drops down below the clicked view. The
     * issue cache is bound after the popup is shown, and only when the view model has one.
     */
    fun showOptionsMenu(anchor: View) {
        val context = anchor.getContext()
        val router = routerFragment
        val callback = DateSelectedReference(this)
        val popup = CalendarPopup(context, router, callback)
        popup.showAsDropDown(anchor)
        val vm = viewModel
        val issueCache = vm.issueCache
        if (issueCache != null) {
            popup.bind(issueCache)
        }
    }

    /**
     * The NewspaperInfo carries the view model's cid and the chosen date. In single-publication
     * builds nothing is opened; the pager's newspaper list scrolls to the date instead. It does
     * nothing if the adapter is not a PublicationDetailsPagerAdapter or has no newspapers view.
     * Other builds open the issue with showOnStart true, no free preview and not offline.
     */
    fun onDateSelected(date: Date) {
        val newspaperInfo = NewspaperInfo()
        val vm = viewModel
        newspaperInfo.name = vm.cid
        newspaperInfo.date = date
        if (appSettings.appBuild.isSinglePublication) {
            val vp = viewPager
            var adapterObj = if (vp != null) vp.adapter else null
            var typedAdapter = if (adapterObj is PublicationDetailsPagerAdapter) adapterObj else null
            if (typedAdapter != null) {
                val newspapersView = typedAdapter.newspapersView
                if (newspapersView != null) {
                    newspapersView.scrollToDate(date)
                }
            }
        } else {
            openNewspaper(newspaperInfo, true, false, false)
        }
    }

    /**
     * 0 and 8 are View.VISIBLE and View.GONE. If visible is true, the pager and loading view show
     * and the no-internet view hides; if false, only the no-internet view shows.
     */
    fun setContentVisible(visible: Boolean) {
        val noInternet = noInternetView
        if (noInternet != null) {
            noInternet.setVisibility(if (visible) 8 else 0)
        }
        val vp = viewPager
        if (vp != null) {
            vp.setVisibility(if (visible) 0 else 8)
        }
        val loading = loadingStatusView
        if (loading != null) {
            loading.setVisibility(if (!visible) 8 else 0)
        }
    }

    /**
     * When the view model has a current newspaper, its location is the selected service's name, or
     * the newspaper's own service name if there is none. Its type is the period derived from the
     * newspaper's schedule. Otherwise the info is passed on as the caller built it. isTrial always
     * mirrors isFreePreview.
     */
    fun openNewspaper(newspaperInfo: NewspaperInfo, showOnStart: Boolean, isFreePreview: Boolean, isOffline: Boolean) {
        val vm = viewModel
        val newspaper = vm.currentNewspaper.value
        if (newspaper != null) {
            val service = viewModel.selectedService.value
            val serviceName = if (service != null) service.name else null
            val name = if (serviceName != null) serviceName else newspaper.getServiceName()
            newspaperInfo.location = name
            newspaperInfo.type = Newspaper.toPeriod(newspaper.schedule)
        }
        val activity = activityAsBase
        val options = OpenIssueController.OpenOptions(newspaperInfo)
        options.showOnStart = showOnStart
        options.isOffline = isOffline
        options.isFreePreview = isFreePreview
        options.isTrial = isFreePreview
        OpenNewspaperHelper.downloadAndOpen(activity, options, null)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws ClassCastException if the holder keeps a different component type.
        val appComponent = ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl
        viewModelProvider = appComponent.viewModelFactoryProvider.get()
        val hotspot = AppComponent3.current().hotspotManager
        // Dagger's checkNotNull throws NullPointerException when the manager is null, so the
        // lateinit is never given null.
        Preconditions.checkNotNull(hotspot)
        mirovikController = hotspot
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (!isHomeScreen) {
            toolbarOffset = getResources().getDimension(R.dimen.publication_details_masthead_toolbar_offset)
        }

        // Passing false for attachToRoot leaves the inflated view detached; the fragment framework
        // adds it to the container.
        val view = inflater.inflate(R.layout.fragment_publication_details, container, false)
        appBar = view.findViewById<AppBarLayout?>(R.id.publication_details_appbar)
        toolbar = view.findViewById<Toolbar?>(R.id.publication_details_toolbar)
        viewPager = view.findViewById<ViewPager?>(R.id.publication_details_viewpager)
        mastheadView = view.findViewById<TextView?>(R.id.publication_details_masthead)
        followButton = view.findViewById<MaterialButton?>(R.id.follow_button)
        toolbarExtender = view.findViewById<View?>(R.id.toolbar_extender)
        subscribeButton = view.findViewById<View?>(R.id.subscribe_to_read_button)
        subscribeButtonContainer = view.findViewById<View?>(R.id.subscribe_to_read_button_container)
        calendarButton = view.findViewById<ImageButton?>(R.id.publication_details_toolbar_calendar)
        moreButton = view.findViewById<ImageButton?>(R.id.publication_details_toolbar_more)
        noInternetView = view.findViewById<View?>(R.id.error_no_internet_connection)
        loadingStatusView = view.findViewById<LoadingStatusView?>(R.id.publication_details_loading_status_view)
        webViewer = view.findViewById<WebViewerLayout?>(R.id.webview)
        tabLayout = view.findViewById<TabLayout?>(R.id.publication_details_tab_layout)

        val appBar = appBar
        if (appBar != null) {
            appBar.addOnOffsetChangedListener(AppBarOffsetListener(this))
        }

        // Only under the dialog router do the toolbar's back arrow finish the screen and the
        // follow and subscribe buttons get click handlers. Elsewhere the navigation icon is
        // removed and those buttons are left without handlers here.
        val isDialog = (routerFragment == dialogRouter)
        if (isDialog) {
            val t = toolbar
            if (t != null) {
                t.setNavigationOnClickListener { finish() }
            }
            val btn = followButton
            if (btn != null) {
                btn.setOnClickListener(FavoriteClickListener(this))
            }
            val subBtn = subscribeButton
            if (subBtn != null) {
                subBtn.setOnClickListener { AppComponent3.current().libraryCache.openPaymentOptions(dialogRouter, Bundle()) }
            }
        } else {
            val t = toolbar
            if (t != null) {
                t.setNavigationIcon(null)
            }
        }

        hotSpotButton = view.findViewById<HotSpotFloatingButton?>(R.id.hotSpot)
        // The button also gets the manager's current result right away, not only what later
        // subscription emissions bring.
        mirovikController.subscribe(HotSpotBannerConsumer(view, this))
        val hotSpotButtonValue = hotSpotButton
        if (hotSpotButtonValue != null) {
            val mirovik = mirovikController.currentResult
            hotSpotButtonValue.setMiroVik(mirovik)
        }

        // Cleared first because onCreateView runs again whenever the view is recreated, and the
        // list would otherwise gain a duplicate entry. The title is null when no activity is
        // attached.
        menuItems.clear()
        val currentActivity = getActivity()
        val dateTitle = if (currentActivity != null) currentActivity.getString(R.string.read_newspaper_by_date) else null
        val pickDateAction = TopicSubscriber(this)
        menuItems.add(StorageItem(R.drawable.ic_date_range_black_24dp, dateTitle, null, false, pickDateAction))

        val factory = viewModelProvider
        val store = viewModelStore
        // The model lives in the fragment's ViewModelStore, so it outlives the view, and the
        // seeding check below runs once per store.
        val provider = androidx.lifecycle.ViewModelProvider(store, factory)
        viewModel = provider.get(PublicationViewModel::class.java)

        val args = args
        val cid = args.getString("new_order_cid")
        val title = args.getString("title")
        val serviceName = args.getString("service_name")
        // subscribe_button_enabled defaults to true; forceDownload and edition_mode default to
        // false.
        val subBtnEnabled = args.getBoolean("subscribe_button_enabled", true)
        val forceDownload = args.getBoolean("forceDownload", false)
        val editionMode = args.getBoolean("edition_mode", false)
        val newOrderDate = args.getString("new_order_date")

        val details = PublicationViewModel.PublicationDetails(cid, title, serviceName, subBtnEnabled, forceDownload, editionMode, newOrderDate)

        val model = viewModel
        // When details are already set, the view has only been recreated: the arguments are not
        // applied again and the latest newspaper is not reloaded.
        if (model.details == null) {
            model.details = details
            model.cid = cid
            model.title = title
            try {
                val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)
                // Strip "/" and "-" separators so the date matches the yyyyMMdd pattern
                val dateStr = if (newOrderDate != null) {
                    val slashReplaced = newOrderDate.replace("/", "")
                    val result = if (slashReplaced != null) slashReplaced.replace("-", "") else null
                    if (result != null) result else ""
                } else {
                    ""
                }
                // A null date becomes "", which fails to parse. Any parse failure lands in the
                // catch, which logs it and leaves lastIssueDate unchanged while loading still goes
                // on.
                val parsed = dateFormat.parse(dateStr)
                model.lastIssueDate = parsed
            } catch (e: Throwable) {
                timber.log.Timber.e(e)
            }
            model.loadLatestNewspaper()
            // The auto-load setting seeds isLoadingMore before any observer attaches.
            model.isLoadingMore.postValue(appSettings.publications.autoLoad)
        }

        // API 33 is where Android made notifications a runtime permission. Unlike the seeding
        // above, this check runs on every onCreateView.
        if (Build.VERSION.SDK_INT >= 33) {
            val notificationResult = model.notificationPermissionUseCase.shouldShowNotificationsRequest()
            if (notificationResult) {
                model.uiState.postValue(PlainCache.DefaultCache())
                ReaderFlags2.enabled = true
            }
        }

        // These observers are bound to the view's lifecycle owner, so they detach when the view is
        // destroyed and the next onCreateView can add them again without duplicates.
        viewModel.currentNewspaper.observe(getViewLifecycleOwner(), FunctionObserver(PublicationDetailsBinder(this)))
        viewModel.latestIssues.observe(getViewLifecycleOwner(), FunctionObserver(PublicationTabsObserver(this)))
        viewModel.uiState.observe(getViewLifecycleOwner(), FunctionObserver(SubscriptionActionObserver(this)))

        // The home screen skips all of this. Other screens either show the toolbar extender or
        // observe loading progress and follow status, never both.
        if (!isHomeScreen) {
            if (appSettings.oemBuildParams.showToolbarExtender) {
                toolbarExtender?.visibility = View.VISIBLE
            } else {
                viewModel.isLoadingMore.observe(getViewLifecycleOwner(), FunctionObserver(ProgressVisibilityObserver(this)))
                val isFollowConfigured = appSettings.appMode.isFollowEnabled
                viewModel.favoriteStatus.observe(getViewLifecycleOwner(), FunctionObserver(FollowStatusObserver(this, isFollowConfigured)))
            }
        }

        viewModel.titleText.observe(getViewLifecycleOwner(), FunctionObserver(ErrorDialogObserver(this)))
        viewModel.showSubscribeButton.observe(getViewLifecycleOwner(), FunctionObserver(AutoDownloadToggleHandler(this)))
        viewModel.showFilter.observe(getViewLifecycleOwner(), FunctionObserver(ShowAutoDownloadDialog(this)))

        // Service pair events refresh the view model. The subscription is kept until the view is
        // destroyed.
        val subscription = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ListConsumer(1, ViewModelRefreshLambda(this)))
        disposables.add(subscription)

        disposables.add(NetworkUtils.subscribeToNetwork(ErrorFlagConsumer(1, LoadingStateLambda(this)) as io.reactivex.functions.Consumer<Boolean>))
        // The current network state is applied at once instead of waiting for the subscription
        // above to report.
        setContentVisible(NetworkUtils.isNetworkConnected())

        return view
    }

    override fun onDestroyView() {
        // Subscriptions made in onCreateView end with the view; onCreateView makes them again.
        disposables.clear()
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pending downloads are cancelled only when the fragment is destroyed, not when its view
        // is; subscriptions are also cleared with each view.
        OpenNewspaperHelper.cancelAll()
        disposables.dispose()
    }

    /**
     * Marks the navigation button again on every resume: HOME for the home screen, LOCAL_STORE
     * otherwise.
     */
    override fun onResume() {
        super.onResume()
        if (isHomeScreen) {
            navController.setActiveButton(this, NavigationButton.HOME)
        } else {
            navController.setActiveButton(this, NavigationButton.LOCAL_STORE)
        }
    }

    /**
     * Adapts a Kotlin one-argument function to a LiveData Observer; the function's return value is
     * discarded.
     */
    class FunctionObserver<T>(private val function: Function1<T, *>) : Observer<T> {
        override fun onChanged(value: T) {
            function.invoke(value)
        }
    }

    object Factory {
        @JvmStatic
        fun newInstance(args: Bundle?): PublicationDetailsFragment {
            val controller = PublicationDetailsFragment()
            // Non-null arguments are used as given, so IS_HOME is false unless the caller set it.
            val finalArgs = args ?: androidx.core.os.bundleOf(Pair("IS_HOME", true))
            controller.setArguments(finalArgs)
            return controller
        }
    }
}
