/*
 * Base class for the home screens. It wires them to a PublicationsHubViewModel, builds the
 * empty-state onboarding prompt, opens the publications dialog and routes notification-permission
 * prompts. bindViewModel performs its setup only while hasFavoritesFilter is null, so later binds
 * against the same view model skip it. Every bind then ends in the subclass's setUpViews. When the
 * publications dialog returns, onActivityResult closes the sheet, then resets and reloads the hub.
 * The lateinit injected members must be set before any method reads them.
 */
package app.home2

import androidx.core.content.ContextCompat

import io.reactivex.Completable

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.activity.AddItemEvent
import app.ads.AdvertisementViewBuilder
import app.articledetails.ActivityResultHandler
import app.articledetails.BaseController
import app.catalog3.CommentsServiceConsumer
import app.comments.DelegatingCallback
import app.context.NavigationRouter
import app.core.ErrorAction
import app.core.Resource
import app.events.CatalogItemsEvent
import app.events.CatalogSyncEvent
import app.events.ItemsEvent
import app.events.PublicationFavoriteChanged
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.feed.ActionConsumer
import app.feed.LambdaConsumer
import app.feed.MultiConsumer
import app.gallery.ReaderFlags2
import app.hub.AddItemOnEvent
import app.hub.ClearHubOnEvent
import app.hub.LoadServiceAction
import app.hub.PublicationsHubViewModel
import app.hub.RefreshAction
import app.hub.ReloadIfNotOpened
import app.hub.ReloadOnCatalogItems
import app.hub.ReloadOnCatalogSync
import app.hub.ReloadOnItems
import app.hub.ResetOnServicePair
import app.hub.ResetStateAction
import app.hub.ScreenState
import app.mylibrary.EventConsumer
import app.permission.NotificationSource
import app.settings3.AppConfig
import ads.AdsRepository
import app.logging.SettingsRowBuilder
import app.logging.addImage
import app.logging.addText
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.newspaperview.ChooseListener
import com.evsanor.pressreader.android.view.LoadingStatusView
import dimens.DeviceUtils
import reactive.ValueRelay
import java.util.concurrent.TimeUnit
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.disposables.CompositeDisposable

abstract class BaseHomeFragment : BaseController(), ActivityResultHandler {
    /**
     * The subscriptions made in bindViewModel do not go into this set; they are added to the view
     * model's subscriptions.
     */
    val disposables: CompositeDisposable = CompositeDisposable()
    var contentContainer: ViewGroup? = null
    var loadingStatusView: LoadingStatusView? = null
    var permissionsRequested: Boolean = false
        get() = field
        set(permissionsRequested) {
            field = permissionsRequested
        }
    lateinit var navigationController: NavigationRouter

    /** Opens the search page (the home toolbar's search button). */
    fun openSearch() = navigationController.openSearchPage(routerFragment)
    lateinit var advertisementViewBuilder: AdvertisementViewBuilder
    lateinit var viewModelFactory: ViewModelProvider.Factory
    lateinit var appConfiguration: AppConfig
    lateinit var adsRepository: AdsRepository
    /**
     * AppBarOffsetListener uses these as the collapsed and expanded title sizes, in raw pixels.
     */
    var titleMinTextSize = 12.0f
    var titleMaxTextSize = 20.0f
    /**
     * The view model is created lazily by the injected factory, so viewModelFactory must be
     * assigned before viewModel is first read.
     */
    val viewModel: PublicationsHubViewModel by viewModels<PublicationsHubViewModel>(factoryProducer = { this.viewModelFactory })

    /**
     * Reads the "no_feed" argument, which is false when absent. This value decides the favorites
     * filter, whether favorites are pending and whether the title slides.
     */
    fun isNoFeed(): Boolean = args.getBoolean("no_feed", false)

    protected fun bindViewModel() {
        val disposable = viewModel
        val noFeed = isNoFeed()
        // hasFavoritesFilter doubles as a set-up marker. It is null only before the first bind, so
        // everything in this block runs once per view model, while setUpViews still runs on every
        // call.
        if (disposable.hasFavoritesFilter == null) {
            disposable.hasFavoritesFilter = noFeed
            val appConfig = disposable.appConfiguration
            val config = appConfig
            val oemBuildParams = config.oemBuildParams
            // Favorites are pending on no-feed screens, or when the build has no news-feed API.
            disposable.pendingFavorites = noFeed || oemBuildParams.newsFeedApi == AppConfig.NewsFeedApi.None
            // The hub starts in the Idle state before any load begins.
            disposable.hubState.value = Resource.Idle(false)
            val sources = LinkedHashSet<NotificationSource>()
            val config2 = disposable.appConfiguration
            val featureFlags = config2.featureFlags
            // The location prompt needs both the notifications flag and the
            // "show_notifications_request" preference, which counts as true when it was never
            // stored.
            if (featureFlags.notificationsEnabled && disposable.userSettings.preferences.getBoolean("show_notifications_request", true)) {
                sources.add(NotificationSource.LOCATION)
            }
            // Android 13 (SDK 33) introduced the runtime notification permission, so the push
            // prompt is queued only on that release or later.
            if (Build.VERSION.SDK_INT >= 33 && disposable.showPermissionUseCase.shouldShowNotificationsRequest()) {
                sources.add(NotificationSource.PUSH)
                ReaderFlags2.enabled = true
            }
            // A set is posted even when it is empty. LinkedHashSet keeps LOCATION ahead of PUSH
            // when both are present.
            disposable.navigationEvents.value = ScreenState.PermissionsRequired(sources)
            // Each event type below is taken from the default relay, observed on the main thread
            // and passed to its own handler bound to the view model. Each resulting subscription
            // is kept in viewModel.subscriptions.
            val referralManager = ValueRelay.DEFAULT
            val addSource = referralManager.flowOf(CatalogItemsEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val reloadOnCatalogItems = ReloadOnCatalogItems(disposable)
            val gen2 = addSource.subscribe(EventConsumer(1, reloadOnCatalogItems))
            disposable.subscriptions.add(gen2)
            val addSource2 = referralManager.flowOf(CatalogSyncEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val reloadOnCatalogSync = ReloadOnCatalogSync(disposable)
            val gen3 = addSource2.subscribe(MultiConsumer(3, reloadOnCatalogSync))
            disposable.subscriptions.add(gen3)
            val addSource3 = referralManager.flowOf(ItemsEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val reloadOnItems = ReloadOnItems(disposable)
            val gen4 = addSource3.subscribe(LambdaConsumer(1, reloadOnItems))
            disposable.subscriptions.add(gen4)
            val addSource4 = referralManager.flowOf(ServicePairEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val resetOnServicePair = ResetOnServicePair(disposable)
            val gen5 = addSource4.subscribe(ActionConsumer(1, resetOnServicePair))
            disposable.subscriptions.add(gen5)
            val addSource5 = referralManager.flowOf(ServiceFlagEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val clearHubOnEvent = ClearHubOnEvent(disposable)
            val gen = addSource5.subscribe(ErrorAction(4, clearHubOnEvent))
            disposable.subscriptions.add(gen)
            val addSource6 = referralManager.flowOf(AddItemEvent::class.java).observeOn(AndroidSchedulers.mainThread())
            val addItemOnEvent = AddItemOnEvent(disposable)
            val gen6 = addSource6.subscribe(DelegatingCallback(2, addItemOnEvent))
            disposable.subscriptions.add(gen6)
            val addSource7 = referralManager.flowOf(PublicationFavoriteChanged::class.java).observeOn(AndroidSchedulers.mainThread())
            val reloadIfNotOpened = ReloadIfNotOpened(disposable)
            val gen7 = addSource7.subscribe(CommentsServiceConsumer(3, reloadIfNotOpened))
            disposable.subscriptions.add(gen7)
            // The service load runs on the io scheduler. RefreshAction runs on the main thread
            // once that load completes.
            val loadServiceAction = LoadServiceAction(disposable)
            val upstream = Completable.fromAction(loadServiceAction)
            val scheduler = Schedulers.io()
            val upstreamSubscribeOn = upstream.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
            val observer = upstreamSubscribeOn.subscribe(RefreshAction(disposable))
            disposable.subscriptions.add(observer)
            // The RSS feed load starts immediately, without waiting for the service load above.
            disposable.loadRssFeed()
        }
        // This call sits outside the guard, so views are rebuilt on every bind.
        setUpViews()
    }

    /**
     * Without edit mode, the bundle stays empty.
     */
    fun openPublicationsDialog(isForEditMode: Boolean) {
        val b = Bundle()
        if (isForEditMode) {
            b.putString("MODE_KEY", "MODE_EDIT_PUBLICATIONS")
        }
        // onActivityResult below checks for the same request code, 41001.
        pageController.openFragmentForResult(dialogRouter, b, 41001).setCustomTargetController(this)
    }

    /**
     * When PUSH is requested, only the push dialog is shown for now. If LOCATION was also
     * requested, the geofencing prompt follows once a "permissions" fragment result arrives.
     * Without PUSH, the geofencing prompt is shown at once. The result listener is registered only
     * when a dialog router exists.
     */
    fun handlePermissions(permissions: Set<NotificationSource>) {
        val dialogRouter = this.dialogRouter
        if (dialogRouter != null) {
            dialogRouter.setFragmentResultListener("permissions", { _, _ ->
                if (permissions.contains(NotificationSource.LOCATION)) {
                    val navigator = this.navigationController
                    navigator.showGeofencingPermission(dialogRouter)
                }
            })
        }
        if (permissions.contains(NotificationSource.PUSH)) {
            val navigator = this.navigationController
            navigator.showDefaultDialog(dialogRouter)
            return
        }
        if (permissions.contains(NotificationSource.LOCATION)) {
            val navigator = this.navigationController
            navigator.showGeofencingPermission(dialogRouter)
        }
    }

    protected abstract fun setUpViews()

    /** The status view's retry and pull-to-refresh of a home screen (each screen says what it opens). */
    open fun reloadPage() {}

    /** The page a home screen opens for its "open" action (each screen says which). */
    open fun openPageDialog() {}

    /**
     * Does nothing until contentContainer has been set.
     */
    fun showOnboarding(show: Boolean) {
        val container = this.contentContainer
        if (container == null) {
            return
        }
        // 0 is VISIBLE and 8 is GONE.
        container.setVisibility(if (show) 0 else 8)
        // The prompt is built only while the container is empty, so repeated show calls don't
        // stack copies. Hiding removes the prompt, so a later show builds it again.
        if (show && container.getChildCount() == 0) {
            val context = container.getContext()
            val context2 = context
            val builder = SettingsRowBuilder(context2, 6)
            builder.addImage(
                R.drawable.home_choose_publications,
                DeviceUtils.dpToPx(30),
                ContextCompat.getColor(this.requireContext(), R.color.colorOnSecondary)
            )
            builder.addText(
                R.string.oem_home_choose_publications_text,
                0,
                DeviceUtils.dpToPx(24),
                ContextCompat.getColor(this.requireContext(), R.color.colorOnSecondary),
                textSize = 20.0f * DeviceUtils.density
            )
            // Clicking the button goes to ChooseListener with type 1 and this fragment.
            val button = builder.createButton(
                R.string.onboarding_intro_choose,
                R.attr.materialButtonStyle,
                builder.resources.getDimensionPixelSize(R.dimen.default_text_size).toFloat(),
                builder.primaryTextColor,
                0,
                0,
                DeviceUtils.dpToPx(315),
                -2,
                R.id.choose_publication,
                ChooseListener(1, this)
            )
            builder.container.addView(button)
            // 17 is Gravity.CENTER, and -1 makes the prompt fill its parent in both directions.
            builder.container.gravity = 17
            builder.container.setLayoutParams(FrameLayout.LayoutParams(-1, -1))
            container.addView(builder.container)
        } else if (!show) {
            container.removeAllViews()
        }
    }

    override fun onActivityResult(controller: BaseController, resultCode: Int, intent: Intent?): Boolean {
        // Only results from the publications dialog are handled. Every call returns false.
        if (controller.requestCode == 41001) {
            val viewModel = viewModel
            val state = PublicationsHubViewModel.SheetState.Closed
            viewModel.sheetState = state
            // Reset the hub state three seconds after the sheet is closed
            val delay = Completable.complete().delay(3L, TimeUnit.SECONDS, Schedulers.computation())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
            // The delayed reset is held in the view model's disposables, so this fragment does not
            // own it.
            val delayObserver = delay.subscribe(ResetStateAction(viewModel))
            viewModel.disposables.add(delayObserver)
            // The reset and reload happen right away; ResetStateAction runs three seconds later on
            // the main thread.
            viewModel.resetAndReload()
        }
        return false
    }
}
