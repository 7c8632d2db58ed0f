/*
 * Runs the screen for ordering a newspaper issue. It builds the order layout, connects its views
 * to listeners, and sends user actions to the IssuePresenter view model through dispatchAction.
 * Two coroutines collect the presenter's state and effects streams and hand this fragment to their
 * collectors. Dependencies are assigned in onCreate before the view is built. Opening and ordering
 * issues go through the callback in callbackHolder, which onResume installs and onPause closes and
 * clears, so placeOrder and launchPendingIssue only reach that callback while the fragment is
 * resumed.
 */
package com.evsanor.pressreader.android.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import analytics3.CompositeAnalyticsTracker
import app.gallery.SleepAwareActivity
import app.articledetails.BaseBindingFragment
import billing2.BillingSetupListener
import androidx.appcompat.R as AppCompatR
import com.google.android.material.button.MaterialButton
import com.google.firebase.messaging.q0_2
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import databinding.NewOrderBinding
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.view.CalendarView
import dagger.internal.Preconditions
import dimens.DeviceUtils
import app.di.AppComponent2
import app.di.ConfigHolder
import app.mylibrary.DocumentWrapper as LibraryDocument
import app.mylibrary.MyLibraryController as OrderScreenCallback
import app.support.hide
import util.HandlerUtils
import app.hotspot.HotspotManager
import java.util.Date
import java.util.EnumMap
import javax.inject.Inject
import kotlinx.coroutines.launch
import app.bookmarks.TaggedClickListener as AppBookmarkLinks
import app.bookmarks.ContextClickListener as StandingOrdersClickListener
import app.toolbar.MultiActionClickListener
import app.toolbar.SelectAllClickListener
import app.toolbar.SelectionModeClickListener
import app.toolbar.ToolbarNavigationClickListener
import app.catalog4.ClickDispatcher
import app.catalog4.FavoritesTipsHelper
import app.catalog4.InitViewModelCollector
import app.catalog4.NewOrderCheckedChangeListener
import app.catalog4.NewOrderCollector
import order.OrderImageStateListener
import app.catalog4.SwitchCheckListener
import order.TabletHeaderClickListener
import app.catalog4.ToolbarParallaxListener
import app.catalog4.ContentLayout as OrderViewModelFactory
import app.holders.ItemHolder as DownloadCallback
import app.catalog.view.LayoutMetrics
import app.catalog.view.ScheduledTaskHolder
import app.settings3.SettingsStore
import app.newspaper.NewspaperState
import app.core.MutableRef
import app.core.UserNotifier
import com.evsanor.pressreader.android.publications.view.PublicationsHeaderView
import app.support2.SwitchClickListener

class OrderFragment : BaseBindingFragment<NewOrderBinding>() {

    /**
     * Marked for injection, but onCreate assigns this and the other injected fields by hand from
     * the app component, before the view exists.
     */
    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory

    @Inject
    lateinit var secondaryFactory: OrderViewModelFactory

    @Inject
    lateinit var mirovikController: HotspotManager
    @Inject
    lateinit var mirovikHelper: SettingsStore
    @Inject
    lateinit var analyticsService: CompositeAnalyticsTracker

    /** The screen's progress and alert dialogs, as the effects collector shows them. */
    val userNotification = UserNotifier()

    /**
     * Lazy because requireContext only works once the fragment is attached. initBinding measures
     * it against the screen, and adjustImageWidth reads its width afterwards.
     */
    val popupHelper by lazy { LayoutMetrics(requireContext(), false) }

    /**
     * Holds the OrderDialogCallback from onResume until onPause clears it. A null current task
     * makes placeOrder and launchPendingIssue return without doing anything.
     */
    val callbackHolder = ScheduledTaskHolder()
    /**
     * Sends download-state refreshes from outside back into this fragment's buttons and progress
     * view.
     */
    val downloadCallback = OrderDownloadCallback(this)

    /**
     * EnumMap keeps at most one entry per sub-item type, iterated in the enum's declaration order;
     * the map below follows the same rule for grids.
     */
    internal val sectionFlags = EnumMap<NewspaperState.SubItem.Type, PublicationsHeaderView>(NewspaperState.SubItem.Type::class.java)
    internal val sectionStates = EnumMap<NewspaperState.SubItem.Type, SubItemsGrid>(NewspaperState.SubItem.Type::class.java)

    /**
     * Built by viewModels from viewModelProvider on first access. Reading it before onCreate has
     * assigned viewModelProvider throws UninitializedPropertyAccessException.
     */
    val viewModel: IssuePresenter by viewModels { viewModelProvider }

    var tooltipPopup: FavoritesTipsHelper? = null


    var calendarView: CalendarView? = null

    var subscribeSwitch: SwitchCompat? = null
    var supplementsSwitch: SwitchCompat? = null
    var subscribeSplitter: View? = null

    var downloadProgress: NewspaperDownloadProgress? = null
    var progressDialog: ProgressDialog? = null

    var paymentLoader: ProgressBar? = null
    var paymentOptionsLink: TextView? = null
    var okButton: MaterialButton? = null

    var serviceSpinner: Spinner? = null
    var serviceSplitter: View? = null

    var isTablet: Boolean = false
    var pendingFlag: Boolean = false
    var lastCode: Int = 0
    var orderPlaced: Boolean = false
    var isFirstLoad: Boolean = true


    companion object {
        const val DEFAULT_VALUE = 0
    }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> NewOrderBinding = NewOrderBinding::inflate

    /**
     * The order of steps matters here. The tooltip is created, the collectors start, billing
     * connects and the presenter is initialized from the arguments. popupHelper is measured before
     * setupViews because adjustImageWidth reads popupHelper.width.
     */
    override fun NewOrderBinding.initBinding() {
        val context = requireActivity()
        tooltipPopup = FavoritesTipsHelper(
            context,
            this@OrderFragment,
            LayoutInflater.from(context).inflate(R.layout.tooltip_order, null)
        )

        val presenter: IssuePresenter = viewModel
        val state = presenter.state
        val stateOwner = viewLifecycleOwner
        // Launched in the view lifecycle scope, so the collection is cancelled when the view is
        // destroyed and restarted with a new view.
        stateOwner.lifecycleScope.launch { InitViewModelCollector(stateOwner, state, this@OrderFragment).collectWhenResumed() }
        val effectsOwner = viewLifecycleOwner
        val effectsScope = effectsOwner.lifecycleScope
        val effects = presenter.effects
        effectsScope.launch { NewOrderCollector(effectsOwner, effects, this@OrderFragment).collect() }

        val billing = viewModel.billingService
        // Opens the billing client connection here. onDestroyView and onDestroy both ask it to
        // disconnect.
        billing.billingClient.startConnection(BillingSetupListener(billing))

        val reloadCatalog: Boolean = args.getBoolean("reloadCatalog", false)
        val cid: String? = args.getString("new_order_cid")
        args.getString("title")
        val fromFavs: Boolean = args.getBoolean("favorites", false)
        val dateStr: String? = args.getString("new_order_date")
        val forceDownload: Boolean = args.getBoolean("forceDownload", false)
        // Bundle.getString with a default returns the default both when the key is missing and
        // when it maps to null, so the !! below cannot throw; a missing service name arrives as an
        // empty string.
        val serviceName: String? = args.getString("service_name", "")
        viewModel.initialize(serviceName!!, cid, dateStr, fromFavs, forceDownload, reloadCatalog)

        // Usable height subtracts the status bar and the theme's action bar size. For example, a
        // 1080x1920 screen with a 63px status bar and a 56dp action bar at density 2.625 (147px)
        // is measured as 1080 by 1710.
        val displaySize = DeviceUtils.getScreenSize(this@OrderFragment.context)
        val screenWidth: Int = displaySize.x
        val availableHeight: Int = displaySize.y - DeviceUtils.getStatusBarHeight(this@OrderFragment.context)
        val typedValue = TypedValue()
        this@OrderFragment.context?.theme?.resolveAttribute(AppCompatR.attr.actionBarSize, typedValue, true)
        popupHelper.measure(
            screenWidth,
            availableHeight - TypedValue.complexToDimensionPixelSize(
                typedValue.data,
                requireContext().resources.displayMetrics
            ),
            1
        )
        setupViews()

        // Only the phone layout gets the thumbnail state listener and the parallax listener, which
        // uses the masthead toolbar offset dimension.
        if (!isTablet) {
            val orderBinding: NewOrderBinding = binding
            orderBinding.orderThumbnail.setListener(OrderImageStateListener())
            val controlHeight: Float = resources
                .getDimension(R.dimen.publication_details_masthead_toolbar_offset)
            orderBinding.orderAppbar?.addOnOffsetChangedListener(ToolbarParallaxListener(orderBinding, controlHeight))
        }
    }

    fun setupViews() {
        // The layout chooses the mode through its root tag. A missing tag compares as not equal,
        // so the phone behaviour is used.
        isTablet = binding.orderRoot.tag.equals("tablet")
        if (isTablet) {
            binding.orderRoot.setOnClickListener(TabletHeaderClickListener())
        }

        setupToolbarAndButtons()
        val orderBinding: NewOrderBinding = binding
        val image = orderBinding.orderThumbnail
        val titleLayout: View? = orderBinding.thumbnailTitleLayout
        image.titleLayout = titleLayout
        titleLayout?.visibility = View.INVISIBLE
        // INVISIBLE rather than GONE keeps the space for the title and logo in the layout while
        // they are hidden.
        val miroVikLogo: View? = orderBinding.orderMiroVikLogo
        image.miroVikLogo = miroVikLogo
        miroVikLogo?.visibility = View.INVISIBLE
        image.setListener(q0_2(this, orderBinding))
        if (DeviceUtils.isTablet()) {
            image.setOnClickListener(ClickDispatcher(0, this))
        }

        orderBinding.orderGestureOverlayView?.setOnTouchListener(OrderTouchListener(this))
        adjustImageWidth()
        val root = binding.root
        val checkboxesLayout = root.findViewById<ViewGroup>(R.id.order_checkboxes_buttons_layout)
        // The layout flag and the device check can differ. The 16dp left margin only applies when
        // a tablet device shows the phone layout.
        if (!isTablet && DeviceUtils.isTablet()) {
            (checkboxesLayout.layoutParams as ViewGroup.MarginLayoutParams).leftMargin = DeviceUtils.dpToPx(16)
        }

        val calendar = root.findViewById<CalendarView>(R.id.calendarView)
        calendarView = calendar
        if (isTablet && calendar != null) {
            calendar.headerView?.visibility = View.GONE
        }

        calendarView?.listener = CalendarDateListener(this)
        subscribeSwitch = root.findViewById(R.id.order_cb_subscribe)
        supplementsSwitch = root.findViewById(R.id.order_cb_include_supplements)
        subscribeSplitter = root.findViewById(R.id.order_cb_subscribe_splitter)
        serviceSpinner = root.findViewById(R.id.service_spinner)
        serviceSplitter = root.findViewById(R.id.service_spinner_splitter)
    }

    /**
     * Limits the thumbnail to 470dp or to what is left beside the large-land scroll view less
     * 80dp, whichever is smaller. With width 2560, scroll view 1200 and density 2, the limit is
     * 1200 and the result is 940. With a scroll view of 1800, the result is 600. Nothing changes
     * when that scroll view is not in the layout.
     */
    fun adjustImageWidth() {
        val orderBinding: NewOrderBinding = binding
        val largeLandScrollView: View? = orderBinding.orderRootScrollViewLargeLand
        if (largeLandScrollView != null) {
            val maxWidth = popupHelper.width - largeLandScrollView.layoutParams.width - 80 * DeviceUtils.density
            val image: View = orderBinding.orderThumbnail
            image.layoutParams.width = (470 * DeviceUtils.density).coerceAtMost(maxWidth).toInt()
            image.requestLayout()
        }
    }

    /**
     * Acts only when a date, a newspaper, a non-empty cid and a current callback are all present;
     * otherwise it returns quietly. When it acts, it sets the state's status to 3 and opens the
     * issue details.
     */
    fun launchPendingIssue() {
        val state: NewspaperState = viewModel.state2
        val selection = state.mOrderState
        val dateInfo = selection.issueDate
        if (dateInfo != null && dateInfo.date != null && state.mSelectedNewspaper != null) {
            val cid: String = selection.cid.orEmpty()
            if (cid.isNotEmpty()) {
                if (callbackHolder.currentTask == null) {
                    return
                }
                state.status = 3
                val newspaper: Newspaper = state.mSelectedNewspaper
                val currentSelection = state.mOrderState
                val date: Date = currentSelection.issueDate!!.date
                val service: Service = currentSelection.service!!
                showIssueDetails(newspaper, date, service)
            }
        }
    }

    /**
     * A null tag keeps the button's previous tag, while the text is always replaced.
     */
    fun setSelectedIssueTitle(title: String, tag: String?) {
        okButton?.text = title

        if (tag != null) {
            okButton?.tag = tag
        }
    }

    /**
     * Looks up the OK button, the download progress, the payment link and the loader, and stores
     * them in fields. Code later in setupViews and placeOrder reads these fields.
     */
    fun setupToolbarAndButtons() {
        val binding: NewOrderBinding = this.binding
        binding.toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
        binding.toolbar.setNavigationOnClickListener(ToolbarNavigationClickListener(1, this))
        binding.toolbarListen?.setOnClickListener(SelectAllClickListener(1, this))
        val listenButton: ImageButton? = binding.root.findViewById(R.id.checkboxes_listen)
        listenButton?.setOnClickListener(SwitchClickListener(2, this))
        binding.orderscreenFollowButton.setOnClickListener(SelectionModeClickListener(1, this))
        okButton = binding.root.findViewById(R.id.order_btn_ok)
        downloadProgress = binding.root.findViewById(R.id.order_download_progress)
        okButton?.contentDescription = getString(R.string.order_open_desc)
        paymentOptionsLink = binding.root.findViewById(R.id.see_all_payment_options)
        paymentLoader = binding.root.findViewById(R.id.payment_options_loader)
        okButton?.setOnClickListener(MultiActionClickListener(3, this))
        paymentOptionsLink?.setOnClickListener(AppBookmarkLinks(1, this))
        downloadProgress?.setOnClickListener(StandingOrdersClickListener(this, 1))

        val subscribe: SwitchCompat? = binding.root.findViewById(R.id.order_cb_subscribe)
        subscribeSwitch = subscribe
        subscribe?.setOnCheckedChangeListener(SwitchCheckListener(this))

        val supplements: SwitchCompat? = binding.root.findViewById(R.id.order_cb_include_supplements)
        supplementsSwitch = supplements
        supplements?.setOnCheckedChangeListener(NewOrderCheckedChangeListener(this))
    }

    /**
     * Every UI event in this file reaches the presenter through this one method.
     */
    fun dispatchAction(action: NewspaperScreenAction) {
        viewModel.setAction(action)
    }

    /** The purchase confirmation's yes: the order goes on as confirmed. */
    fun onConfirmPurchase() = dispatchAction(NewspaperScreenAction.OnPaymentSheetDismiss)

    /** Cancelling the progress dialog leaves the screen, as NewOrderCancelListener does. */
    fun onCancelProgress() {
        // The field is cleared before finishing so the dialog that was just cancelled is not used
        // again.
        progressDialog = null
        finish(Activity.RESULT_CANCELED, null)
    }

    /**
     * The server error dialog's buttons share one flag, so only the first tap acts: retry loads the
     * issue again, cancel leaves the screen.
     */
    fun onRetry(handled: MutableRef<Boolean>, fragment: OrderFragment) {
        if (!handled.value) {
            handled.value = true
            fragment.dispatchAction(NewspaperScreenAction.OnRetryClick)
        }
    }

    fun onCancel(handled: MutableRef<Boolean>, fragment: OrderFragment) {
        if (!handled.value) {
            handled.value = true
            fragment.finish(Activity.RESULT_CANCELED, null)
        }
    }

    /**
     * Each missing piece (newspaper, cid, issue date, date value, current callback) ends the call
     * without placing an order. After a successful hand-off, the progress view refreshes, the
     * buttons are disabled, orderPlaced is set and the balance is hidden.
     */
    fun placeOrder(mode: Int, confirm: Boolean = true, silent: Boolean = false) {
        val state: NewspaperState = viewModel.state2
        if (state.mSelectedNewspaper != null) {
            val selection = state.mOrderState
            val cid: String = selection.cid.orEmpty()
            if (cid.isNotEmpty()) {
                val dateInfo = selection.issueDate
                if (dateInfo != null) {
                    val date: Date? = dateInfo.date
                    if (date != null) {
                        // The callback exists only between onResume and onPause, so an order
                        // attempted while paused is dropped.
                        val callback = callbackHolder.currentTask ?: return
                        callback.openItem(
                            state.mSelectedNewspaper,
                            date,
                            selection.service,
                            mode,
                            confirm,
                            selection.isSubscribed,
                            silent
                        )
                        downloadProgress?.refresh()

                        dispatchAction(NewspaperScreenAction.ButtonsStateUpdate(false))
                        orderPlaced = true
                        binding.tvBalance.hide()
                    }
                }
            }
        }
    }

    fun showIssueDetails(newspaper: Newspaper, date: Date, service: Service) {
        // Uses the newspaper's own cid and title rather than the cid stored in the order state.
        callbackHolder.currentTask.openIssue(newspaper.cid, newspaper.title, date, service)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only result code 1024 triggers a refresh. Standard results such as OK and CANCELED are
        // ignored.
        if (resultCode == 1024) {
            dispatchAction(NewspaperScreenAction.OnRefresh)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws ClassCastException if the app's component is another type.
        // checkNotNullFromComponent throws if the component returns null for a dependency.
        val injector = ConfigHolder.component as AppComponent2.AppComponentImpl

        viewModelProvider = injector.viewModelFactoryProvider.get()
        secondaryFactory = injector.contentLayout

        val component = injector.appComponent
        val hotspotManager = component.getSubscriptionManager()
        Preconditions.checkNotNullFromComponent(hotspotManager)
        mirovikController = hotspotManager

        val settingsStore = component.getSettingsStore()
        Preconditions.checkNotNullFromComponent(settingsStore)
        mirovikHelper = settingsStore

        val analyticsTracker = component.getLogger()
        Preconditions.checkNotNullFromComponent(analyticsTracker)
        analyticsService = analyticsTracker
    }

    override fun onDestroy() {
        super.onDestroy()
        viewModel.billingService.disconnectWhenIdle()
        // The dismiss listener is removed first, so dismissing the dialog here does not run its
        // dismiss handling.
        tooltipPopup?.let {
            val dialog = it.dialog
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }

        tooltipPopup = null
    }

    override fun onDestroyView() {
        super.onDestroyView()
        tooltipPopup?.let {
            // init is called before mainHandler is read. Removing the pending show runnable stops
            // the tooltip from appearing after its view is gone.
            HandlerUtils.init()
            HandlerUtils.mainHandler.removeCallbacks(it.showRunnable)
        }

        viewModel.billingService.disconnectWhenIdle()
    }

    /**
     * Closes and clears the callback, so placeOrder and launchPendingIssue do nothing until the
     * next onResume.
     */
    override fun onPause() {
        super.onPause()
        val holder = callbackHolder
        holder.currentTask.close()
        holder.setCurrentTask(null)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The permission's state is read again through checkSelfPermission, where 0 means granted,
        // instead of from grantResults. The manager is then called with request code 22001.
        if (permissions.contains("android.permission.ACCESS_FINE_LOCATION")) {
            val ctx = requireContext()
            if (ContextCompat.checkSelfPermission(ctx, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                mirovikController.requestLocationPermission(requireActivity(), 22001, null)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        val activity = requireActivity()
        // A new callback is created on every resume. The cast to SleepAwareActivity throws if the
        // host activity is of another type.
        val callbacks = OrderDialogCallback(this, activity)
        callbackHolder.setCurrentTask(callbacks)
        downloadProgress?.refresh()
        // Any tooltip already shown is dismissed without running its dismiss handling, and the
        // tooltip is then scheduled again after 1000ms.
        tooltipPopup?.let {
            val dialog = it.dialog
            dialog.setOnDismissListener(null)
            dialog.dismiss()
        }
        tooltipPopup?.schedule(1000L)
    }

    class OrderDialogCallback(val fragment: OrderFragment, activity: FragmentActivity) :
        OrderScreenCallback(activity as SleepAwareActivity) {
        /**
         * A reset from the library callback is handled the same way as pressing back on this
         * screen.
         */
        override fun onReset() {
            fragment.dispatchAction(NewspaperScreenAction.OnBackPressed)
        }
    }

    /**
     * Reads the library item from the fragment's download progress view, which returns null when
     * that view is absent. A refresh disables the buttons before redrawing the progress.
     */
    class OrderDownloadCallback(val fragment: OrderFragment) : DownloadCallback {
        override fun getMyLibraryGroupItem(): LibraryDocument? {
            return fragment.downloadProgress?.myLibraryGroupItem
        }

        override fun refresh() {
            fragment.dispatchAction(NewspaperScreenAction.ButtonsStateUpdate(false))
            fragment.downloadProgress?.refresh()
        }
    }
}
