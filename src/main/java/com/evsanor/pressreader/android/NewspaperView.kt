/*
 * Reader activity that opens one issue and shows its pages in a render view. The issue comes from
 * saved state, a library id, or a local folder described by a queue XML file. A ViewSwitcher holds
 * a single-page and a double-page render view, and this activity flips between them as orientation
 * and settings change. onCreate resolves the issue, builds the toolbars, navigation panels, PDF
 * controller and render view, and starts background loads whose results come back through helper
 * callbacks. RenderViewListener turns taps, link hits and page changes into navigation, menus,
 * media playback and tracking. Most methods share currentPageIndex, issue, renderView and
 * activeMediaElements, which onCreate must set first; onResume and onPause attach and detach the
 * download and event subscriptions, and onDestroy releases the render view, the PDF controller and
 * the subscriptions.
 */
package com.evsanor.pressreader.android

import app.article.callbacks.SmartPopupActionsConfig as ActionOptions
import app.article.callbacks.ArticleActionListener as ActionsListener
import app.article.callbacks.ItemHolder as FlowArgs
import analytics3.AnalyticsTracker
import android.app.Activity
import android.app.Dialog
import android.app.NotificationManager
import android.content.Intent
import android.content.res.Configuration
import android.graphics.PointF
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.sax.Element
import android.sax.RootElement
import android.util.Log
import android.util.SparseIntArray
import android.util.Xml
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.OrientationEventListener
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast
import android.widget.ViewAnimator
import android.widget.ViewSwitcher
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import articles.ActionLink
import app.article2.Article
import articles.ArticleLink
import app.article2.EdgePage
import app.article2.IssuePage
import app.article2.AnalyticsEvent
import articles.PageLink
import app.article2.VideoLayer
import app.articledetails.BaseController as BaseFragment
import reactive.ValueRelay
import androidx.core.os.bundleOf
import app.search2.LatestIssuesRepository
import app.gallery.ReaderViewRunnable as LayoutLoadedCallback
import app.db.CatalogRepository
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.analytics.customprofiles.ArticleTracker
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.newspaperview.DoublePageNewspaperView
import com.evsanor.pressreader.android.newspaperview.NewspaperRenderView
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel as NewspaperViewNavigationInDrawerPanel
import com.evsanor.pressreader.android.newspaperview.NewspaperViewNavigationPanel
import com.evsanor.pressreader.android.newspaperview.PageViewToolbar
import com.evsanor.pressreader.android.newspaperview.SinglePageNewspaperView
import com.evsanor.pressreader.android.pageslider.PageSliderCompact
import com.evsanor.pressreader.android.pageslider.PageSliderView
import app.catalog.items2.ArticleItem as ArticleCardView
import app.catalog.items2.TitledItem
import com.evsanor.pressreader.android.view.CalendarView
import com.evsanor.pressreader.android.view.VideoView
import com.evsanor.pressreader.android.view.VideoWebView
import com.evsanor.pressreader.android.view.WebViewerLayout
import common.AccountState
import common.DownloadNotifier
import app.core.MutableRef as Holder
import common.SubscriptionManager
import app.settings3.AppConfig
import app.settings3.SettingsStore
import account.PageViewEventConsumer
import account.ViewEventConsumer
import app.articledetails.ArticleDetailsFragment
import app.di.AppComponent3
import app.article3.SmartPopupWindow as ArticleActionsDialog
import app.article3.ArticleOrigin as HomeFeedSection
import dimens.DeviceUtils
import app.document.LibraryDocumentItem
import app.mylibrary.DocumentWrapper
import app.mylibrary.OpenNewspaperHelper
import app.mylibrary.MyLibraryController as DownloadProgressWatcher
import app.activity.odyssey.PdfDocument
import errors.ErrorReporter
import events.IssueEvent
import app.events.ToolbarItem
import app.events.PageLoadState
import app.feed.TextFlowFragment as IssueContentsFragment
import app.gallery.ErrorConsumer as ErrorHandler
import input.KeyMapping
import insets.InsetsHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.BackpressureStrategy
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import io.reactivex.internal.functions.Functions
import util.IoUtils
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileReader
import java.io.IOException
import java.util.Calendar
import java.util.Collections
import java.util.Date
import java.util.concurrent.TimeUnit
import library.CertificateListener
import library.CountryListener
import library.EnableSmartListener
import library.HighlightLoader
import library.IssueIdListener
import library.LanguageListener
import library.LocalFolderItem
import library.MyLibraryItem
import library.MyLibrary
import library.PageCountListener
import library.ParentNameListener
import library.RightToLeftListener
import library.PelriDorDisabledListener
import library.TitleListener
import logging.Logger2
import messages.ReaderNotificationEvent
import app.context.NavigationRouter
import app.context.RouterHost
import observers.ChangeObserver
import org.xml.sax.SAXException
import pageview.PageViewedRunnable
import pdf.PdfDocumentController
import app.holders.ItemHolder as DownloadProgressListener
import app.gallery.NewspaperViewListener
import app.gallery.CatalogFavoriteHandler
import app.gallery.ErrorConsumer
import app.gallery.DismissClickListener
import app.gallery.DrawerSlideTracker
import app.gallery.DialogOpenCallback
import app.gallery.GalleryFragment
import app.gallery.FragmentHandler as GalleryOpenCallback
import app.gallery.HighlightFullScreenToggleListener
import app.gallery.RenderInvalidator
import app.gallery.IssueLoader
import app.gallery.ReaderCallable
import app.gallery.StringBuilderFactory
import app.gallery.RichMediaVideoData
import app.gallery.NewspaperTooltip
import app.gallery.ArticleShowRunnable
import app.gallery.ErrorConsumer as PagesReloadErrorConsumer
import app.gallery.LayoutLoadedHandler as PagesReloadedConsumer
import app.gallery.PostponeChoiceListener
import reader.ReaderEventConsumer
import app.gallery.ReaderResetRunnable
import app.gallery.ArticleViewToggleListener
import reader.ReaderSettingsListener
import app.gallery.OrientationChangeListener
import app.gallery.ReaderRefreshRunnable
import app.gallery.ViewActionRunnable
import app.gallery.SingleTapZoomToggleListener
import app.gallery.SleepAwareActivity
import app.gallery.SmartZoomToggleListener
import app.gallery.DispatchFunction
import app.settings3.AppConfig.ReadingSettings as ReadingPreferences
import session.EncryptionTypeListener
import session.SessionManager
import stats.OpenedIssueCounter
import theme.NightModeUtils as ThemeUtils
import util.HandlerUtils
import app.ui.search.ContentCallback
import analytics4.ReadingSession as ReadingContext
import analytics4.PagesReadingEvent as ReadingMapEvent
import app.tracking.UsageTracker
import app.logging.Dialog2 as ActionMenuPopup
import cardbuilder.FilterPredicate
import app.menu.MenuAdapter
import app.logging.ScreenSize
import app.menu.StorageItem

open class NewspaperView : SleepAwareActivity(), RouterHost {

    /**
     * Read only by updateDoublePageMode. When true, landscape goes straight to double-page mode
     * and skips the per-issue force-double preference and the phone check. The per-issue
     * single-page preference is checked before it and still wins.
     */
    @JvmField var forcePageMode = false
    var screenTitle: String? = null
    @JvmField var appConfig: AppConfig? = null
    @JvmField var pageRect: RectF? = null
    var readingPreferences: ReadingPreferences? = null
    @JvmField var helpLabel: NewspaperTooltip? = null
    var sessionManager: SessionManager? = null
    /**
     * 1-based number of the page being shown. In double-page mode every value above 1 is kept even
     * by the rounding in enableDoublePageMode, onActivityResult and the link handlers.
     */
    @JvmField var currentPageIndex = 1
    @JvmField var articleId: String? = null
    @JvmField var issue: MyLibraryItem? = null
    @JvmField var loadingView: View? = null
    /**
     * Set by openArticle to whether the render view was zoomed in, not at fit zoom, when the
     * article was opened.
     */
    var wasZoomedBeforeEvent = false
    @JvmField var renderView: BaseRenderView? = null
    var progressWatcher: DownloadProgressWatcher? = null
    @JvmField var windowContainer: ViewGroup? = null
    @JvmField var actionDialog: ActionMenuPopup? = null
    var contentContainer: ViewGroup? = null
    @JvmField var viewSwitcher: ViewSwitcher? = null
    @JvmField var pdfController: PdfDocumentController? = null
    /**
     * Makes setupRenderView hand the PDF controller to both switcher children only on its first
     * call.
     */
    var renderInitialized = false
    @JvmField var pageSlider: PageSliderView? = null
    @JvmField var currentCatalogItem: Newspaper? = null
    @JvmField var pageQuickSliderView: PageSliderCompact? = null
    var downloadProgress: ProgressBar? = null
    var inputMethodManager: InputMethodManager? = null
    @JvmField var readingStats: UsageTracker? = null
    /**
     * Once startPelriDor has switched the router into the flow, later calls do nothing unless they
     * pass reload.
     */
    var cachedShown = false
    var mToolBar: Toolbar? = null
    /**
     * Becomes true after updateDoublePageMode has picked a mode. Until then updateToolbarState
     * does not slide the tablet panel back to its first state.
     */
    var pageModeApplied = false
    /**
     * Content type last loaded into the web viewer. positionWebViewer reloads the viewer only when
     * the type changes or the viewer was hidden.
     */
    var pageLayoutType: FilterPredicate? = null
    var mDrawerPageView: NewspaperViewNavigationInDrawerPanel? = null
    /**
     * Horizontal offset of the render view at the previous updateNavigationPanel call. It is null
     * until the first call, and the difference from it drives the panel drag.
     */
    var lastScrollX: Float? = null
    var mPageView: NewspaperViewNavigationPanel? = null
    var pageToolbar: PageViewToolbar? = null
    var drawerLayout: DrawerLayout? = null
    var mDrawerView: FrameLayout? = null
    /**
     * Media layers currently attached to contentContainer. openMediaElement creates the set
     * lazily, and pauseMediaElements, onRenderViewChanged and onBackPressed remove entries from
     * it.
     */
    var activeMediaElements: HashSet<AnalyticsEvent>? = null
    /**
     * True only while relayoutAfterConfigChange runs updateDoublePageMode. pauseMediaElements then
     * relayouts media on the current page instead of detaching it, and it keeps the set.
     */
    var relayoutPending = false
    @JvmField var highlightAnchor: View? = null
    @JvmField var favouriteButton: ImageView? = null
    var orientationListener: OrientationChangeListener? = null
    /**
     * Display rotation read in onStart when the orientation listener is created.
     */
    @JvmField var deviceOrientation = 0
    @JvmField var routerFragment: FlowRouterFragment? = null
    /**
     * Copied from the issue in onCreate before setupRenderView runs. It mirrors the panel offsets,
     * drawer side and render direction.
     */
    @JvmField var rightToLeft = false
    @JvmField var mMenuController: ArticleActionsDialog? = null
    var loadingDialog: Dialog? = null
    /**
     * Reentrancy guard for downloadListener. A state change that arrives while one is being
     * handled is ignored.
     */
    var handlingDownloadUpdate = false

    @JvmField val logTag: String = javaClass.simpleName
    @JvmField val userSettings: SettingsStore = AppComponent3.current().userSettings
    @JvmField val controller: NavigationRouter = AppComponent3.current().navigationRouter()
    @JvmField val serviceRepository: ServiceCache = AppComponent3.current().serviceManager
    /** The radio edition of the open issue is fetched here (the same repository as the radio service's). */
    @JvmField val storage: app.radio.RadioRepository =
        (di.providers2.ComponentHolderApi.ComponentHolder.instance as di.providers2.AppComponent.AppComponentImpl).readerProvider.get()
    val articleTracker: ArticleTracker = AppComponent3.current().articleTracker
    val catalogRepository: CatalogRepository = AppComponent3.current().bookDb
    @JvmField val analytics: AnalyticsTracker = AppComponent3.current().analyticsTracker
    @JvmField val issueRepository: MyLibrary = AppComponent3.current().pressManager
    val subscriptionManager: SubscriptionManager = SubscriptionManager()
    @JvmField val errorReporter: ErrorReporter = ErrorReporter(AppComponent3.current().pushService)
    /**
     * Snapshot of the article-view setting taken when the activity is built. onActivityResult
     * compares it with the current value and recreates the activity when they differ.
     */
    val initialPelriDorEnabled: Boolean = userSettings.isNewArticleView
    /**
     * Carries only the delayed PageViewedRunnable posts. onPageChanged and onStop clear every
     * message on it.
     */
    val mHandler = Handler()
    @JvmField val visibilitySubject: PublishSubject<Boolean> = PublishSubject.create()
    /**
     * With LATEST backpressure a slow consumer sees only the newest visibility value. onCreate
     * debounces this stream by 500 ms before dispatching it.
     */
    val userInteractionEvents = visibilitySubject.toFlowable(BackpressureStrategy.LATEST)
    /**
     * Highlight loads started by loadHighlights. Cleared in onDestroy.
     */
    val highlightDisposables = CompositeDisposable()
    /**
     * Subscriptions that live for the whole activity. Cleared in onDestroy.
     */
    @JvmField val disposables = CompositeDisposable()
    /**
     * Event subscriptions made in onResume. Cleared in onPause and again at the start of onResume,
     * so two resumes never stack duplicate subscribers.
     */
    val resumeDisposables = CompositeDisposable()

    /**
     * Download progress callback that the progress watcher receives in onResume.
     */
    val progressListener = object : DownloadProgressListener {
        var groupItem: DocumentWrapper? = null

        // Mirrors the issue's percentage in the progress bar and hides the bar at 100 or above.
        // For example, 42 shows a visible bar at 42, and 100 hides it.
        override fun refresh() {
            if (isFinishing) {
                return
            }
            val item = issue
            if (item != null) {
                val progress = item.progressPercent
                downloadProgress!!.progress = progress
                downloadProgress!!.visibility = if (progress >= 100) View.GONE else View.VISIBLE
            }
        }

        // Wraps the issue once, lazily, and returns the same wrapper afterwards. It returns null
        // for as long as issue is null.
        override fun getMyLibraryGroupItem(): DocumentWrapper? {
            if (groupItem == null) {
                val item = issue
                if (item != null) {
                    groupItem = DocumentWrapper(item)
                }
            }
            return groupItem
        }
    }

    val calendarAvailability = LatestIssuesRepository()

    /**
     * Registered in onResume and removed in onPause. When the issue is no longer complete and is
     * not queued, it offers to download the issue again. When the issue is complete and a loading
     * dialog exists, it dismisses the dialog and redraws the current page.
     */
    val downloadListener = object : DownloadNotifier.Listener {
        override fun onDownloadStateChanged() {
            if (!handlingDownloadUpdate && !isFinishing) {
                handlingDownloadUpdate = true
                // The dialog is posted with runOnUiThread because this callback is not assumed to
                // run on the main thread.
                if (!issue!!.isComplete) {
                    if (!issue!!.isQueued()) runOnUiThread {
                        // The issue's files are gone: the reader offers to download it again.
                        val builder = AlertDialog.Builder(this@NewspaperView)
                        builder.setMessage(R.string.redownload_issue)
                        builder.setPositiveButton(R.string.redownload) { _, _ -> ReaderResetRunnable(this@NewspaperView).run() }
                        builder.setNegativeButton(R.string.continue_reading, DismissClickListener())
                        builder.show()
                    }
                } else {
                    val dialog = loadingDialog
                    if (dialog != null) {
                        dialog.dismiss()
                        // The page is looked up again from the layout, so the redraw uses the page
                        // objects of the finished download.
                        renderView!!.setCurrentPage(issue!!.articleRegions!!.getPage(currentPageIndex))
                    }
                }
                // Cleared only after handling, so a notification raised while the dialog is being
                // built is dropped rather than handled twice.
                handlingDownloadUpdate = false
            }
        }
    }

    /**
     * Posted 3 seconds after the toolbar is shown on tablets and after some page changes.
     * dispatchTouchEvent, showActionDialog, setToolbarVisible and onDestroy cancel it.
     * canHideToolbar is checked again when it runs, because state may have changed during the
     * delay.
     */
    @JvmField val hideToolbarRunnable = Runnable {
        if (!isFinishing && canHideToolbar()) {
            setToolbarVisible(false)
        }
    }

    /**
     * Hides the chrome only while touch-driven hiding is still allowed. With a PDF controller
     * present, it also waits until the current page's document is available.
     */
    val autoHideRunnable = Runnable {
        if (isFinishing) {
            return@Runnable
        }
        if (mShowHideToolBarByUserInteractionEnabled) {
            val pdf = pdfController
            if ((pdf == null || pdf.getDocument(currentPageIndex, false) != null) && canHideToolbar()) {
                focusRenderView()
            }
        }
    }

    /**
     * Cleared by a touch inside the top 64 dp band and by openArticle. Once cleared,
     * autoHideRunnable no longer hides the toolbar.
     */
    var mShowHideToolBarByUserInteractionEnabled = true

    /** Set until the first layout has been bound to the pages. */
    @JvmField var showSystemUi = true

    /**
     * Shows the toolbar unless the activity is finishing. Posting it elsewhere needs no other
     * guard.
     */
    @JvmField val showToolbarRunnable = Runnable {
        if (!isFinishing) setToolbarVisible(true)
    }
    var mShowInfo = true

    /**
     * Date picks from the calendars in both navigation panels.
     */
    val calendarListener = object : CalendarView.OnDateSelectedListener {
        override fun onDateSelected(date: Date) {
            val selected = Calendar.getInstance()
            selected.time = date
            val current = Calendar.getInstance()
            current.time = issue!!.issueDate
            // Compares year and day of year, so a different time on the same day counts as the
            // same issue. A different day opens that day's issue or downloads it, and only when
            // the catalog entry is known.
            if (currentCatalogItem != null && (selected.get(Calendar.YEAR) != current.get(Calendar.YEAR) || selected.get(Calendar.DAY_OF_YEAR) != current.get(Calendar.DAY_OF_YEAR))) {
                val info = NewspaperInfo.create(currentCatalogItem!!.cid, date)
                OpenNewspaperHelper.openOrDownload(this@NewspaperView, info, false, true)
                return
            }
            // A pick of the same day, or one made before the catalog entry loads, only closes
            // navigation on phones.
            if (!DeviceUtils.isTablet()) {
                closeNavigation()
            }
        }

        // Asks the shared calendar repository to load all issues for the panel's service and cid.
        // The service is looked up by the issue's service name.
        override fun isDataReady(): Boolean {
            val panel = mPageView!!
            val service = AppComponent3.current().serviceManager.getServiceByName(panel.issue.serviceName)
            return calendarAvailability.loadAllIssues(Pair(service!!, panel.issue.cid!!))
        }
    }

    /**
     * The reader keeps the screen awake, so the sleep feature of the base activity is off here.
     */
    override fun isSleepEnabled(): Boolean = false

    /**
     * Appends the settings section of the popup menu to items. With the text flow visible, the
     * only entry is the article-view toggle. Otherwise it adds smart zoom (when the config allows
     * it), full screen, and full-screen highlights (when allowed). Postpone-sleep is added in both
     * cases when enabled. Each entry's subtitle shows on or off for its current setting.
     */
    fun buildSettingsItems(menu: ActionMenuPopup?, items: MutableList<StorageItem>) {
        val settingsItems = ArrayList<StorageItem>()
        val router: RouterFragment? = routerFragment
        val settings = userSettings
        if (router != null && router.isFlowVisible()) {
            val pelriDorItem = StorageItem(R.drawable.am_pelridor, getString(R.string.btn_text_smart), null, false, ArticleViewToggleListener(this, menu))
            pelriDorItem.subtitle = if (settings.isNewArticleView) getString(R.string.on) else getString(R.string.off)
            settingsItems.add(pelriDorItem)
        } else {
            if (AppComponent3.current().appConfiguration.settingsOptions.isSmartZoomEnabled) {
                val smartZoomItem = StorageItem(R.drawable.am_smartzoom, getString(R.string.smart_zoom), null, false, SmartZoomToggleListener(this, menu))
                smartZoomItem.subtitle = if (settings.prefs.getBoolean("smart_zoom", true)) getString(R.string.on) else getString(R.string.off)
                settingsItems.add(smartZoomItem)
            }

            val fullScreenItem = StorageItem(R.drawable.am_fullscreen, getString(R.string.full_sreen_setting), null, false, SingleTapZoomToggleListener(this, menu))
            fullScreenItem.subtitle = if (settings.fullScreen) getString(R.string.on) else getString(R.string.off)
            settingsItems.add(fullScreenItem)

            if (AppComponent3.current().appConfiguration.settingsOptions.isFullscreenHighlightsEnabled) {
                val highlightsItem = StorageItem(R.drawable.am_highlight, getString(R.string.show_highlights_full_screen), null, false, HighlightFullScreenToggleListener(this, menu))
                highlightsItem.subtitle = if (settings.showHighlightFullScreen) getString(R.string.on) else getString(R.string.off)
                settingsItems.add(highlightsItem)
            }
        }

        if (AppComponent3.current().appConfiguration.settingsOptions.isPostponeSleepEnabled) {
            val sleepItem = StorageItem(R.drawable.am_sleep, getString(R.string.postpone_sleep), null, false, PostponeChoiceListener(this, menu))
            // Subtitle is the label at the stored postpone index of the label list.
            sleepItem.subtitle = "" + AppComponent3.current().userSettings.postponeSleepLabels[AppComponent3.current().userSettings.postponeSleepIndex]
            settingsItems.add(sleepItem)
        }

        // The header label is added only when at least one setting entry was built, so a caller's
        // list never ends with an empty section.
        if (!settingsItems.isEmpty()) {
            val labelItem = StorageItem(1, 0, getString(R.string.main_settings), null, null)
            items.add(labelItem)
            items.addAll(settingsItems)
        }
    }

    /**
     * The toolbar may auto-hide only when all of these hold: no tooltip popup is showing, full
     * screen is on, the text flow is hidden, and the page slider is not open.
     */
    fun canHideToolbar(): Boolean {
        val tooltip: ContentCallback? = helpLabel
        if (tooltip != null && tooltip.popup.isShowing) {
            return false
        }
        if (!userSettings.fullScreen) {
            return false
        }
        val router: RouterFragment? = routerFragment
        if (router != null && router.isFlowVisible()) {
            return false
        }
        val slider = pageSlider
        return slider == null || !slider.state.opened
    }

    /**
     * Picks single or double page mode. Portrait always gives single. In landscape the order is:
     * the per-issue single preference, then (unless forcePageMode) the per-issue double
     * preference, then single on phones and double on tablets.
     */
    fun updateDoublePageMode() {
        if (isFinishing) return

        if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            enableSinglePageMode()
            pageToolbar!!.setDoublePageVisibility(false)
        } else {
            pageToolbar!!.setDoublePageVisibility(true)
            val item = issue
            val settings = userSettings
            if (item != null) {
                // Preference keys are the prefix followed directly by the cid. For a cid "abc" the
                // key is "single_page_mode_cidabc".
                val isForceSinglePage = settings.viewPrefs.getBoolean("single_page_mode_cid" + item.cid, false)
                if (isForceSinglePage) {
                    enableSinglePageMode()
                    pageModeApplied = true
                    return
                }
            }

            if (!forcePageMode) {
                val current = issue
                if (current != null) {
                    val isForceDoubleMode = settings.viewPrefs.getBoolean("force_double_page_mode_cid" + current.cid, false)
                    if (isForceDoubleMode) {
                        enableDoublePageMode()
                        pageModeApplied = true
                        return
                    }
                }

                if (!DeviceUtils.isTablet()) enableSinglePageMode() else enableDoublePageMode()
            } else {
                enableDoublePageMode()
            }
        }

        // Every exit except the isFinishing one marks the mode as applied.
        pageModeApplied = true
    }

    /**
     * Menu items call this after toggling a setting. On phones the navigation drawer closes too.
     */
    fun dismissActionDialog(menu: ActionMenuPopup?) {
        menu?.dismiss()
        if (!DeviceUtils.isTablet()) closeNavigation()
    }

    /**
     * Reloads the issue's pages off the main thread and delivers the result there. The flag tells
     * the success handler whether the user asked for the refresh. The subscription lives until
     * onDestroy.
     */
    fun refreshPages(fromRefreshButton: Boolean) {
        val refreshSingle = (issue!!.loadPages(fromRefreshButton) as Single<app.article2.IssueLayout>).observeOn(AndroidSchedulers.mainThread())
        val onSuccess = PagesReloadedConsumer(this, fromRefreshButton)
        val onError = PagesReloadErrorConsumer(0, this)

        val subscriber = refreshSingle.subscribe(onSuccess, onError)
        disposables.add(subscriber)
    }

    /**
     * Result code 1 tells the caller that the issue could not be opened. It is used when onCreate
     * or onResume finds no issue.
     */
    fun showMissingFilesError() {
        Toast.makeText(this,
            getString(R.string.error_missing_or_corrupted_files),
            Toast.LENGTH_SHORT).show()
        setResult(1)
        finish()
    }

    /**
     * Jumps to the issue's stored current page and keeps the user's zoom. State is captured only
     * when zoomed in; at fit zoom the page simply opens fitted. The tooltip is rescheduled for 4
     * seconds later.
     */
    fun restoreRenderState() {
        var state: BaseRenderView.RenderViewState? = null
        if (!renderView!!.isFitZoom()) state = renderView!!.renderViewState

        val item = issue!!
        renderView!!.setCurrentPage(item.articleRegions!!.getPage(item.currentPage), true)
        if (state != null) renderView!!.restoreRenderViewState(state)

        helpLabel?.schedule(4000L)
    }

    /**
     * With the switcher present, returns the render view held by its displayed child. The
     * renderView field is the fallback.
     */
    fun getCurrentRenderView(): BaseRenderView? {
        val animator: ViewAnimator? = viewSwitcher
        if (animator != null) {
            val currentRenderView = animator.currentView as NewspaperRenderView?
            return currentRenderView?.current
        }
        return renderView
    }

    /**
     * The page list is 0-based while page numbers start at 1. Current page 3 reads index 2. It
     * returns null when the issue or its layout is missing.
     */
    fun getCurrentPageModel(): IssuePage? {
        val item = issue ?: return null
        val layout = item.articleRegions
        if (layout != null && layout.getPages(false) != null) {
            return layout.getPages(false)!![issue!!.currentPage - 1]
        }
        return null
    }

    /** The reader's chrome as a tap on the page sees it: active while the toolbar shows. */
    inner class Navigator {
        fun isActive() = mToolBar?.visibility == View.VISIBLE
    }

    /**
     * Returns a new wrapper on each call. It only reads the toolbar's visibility.
     */
    fun getNavigator() = Navigator()

    /**
     * Does nothing outside full screen. There it hides the toolbar and gives the page focus so key
     * navigation reaches it.
     */
    fun focusRenderView() {
        if (userSettings.fullScreen) {
            setToolbarVisible(false)
            renderView?.requestFocus(View.FOCUS_DOWN)
        }
    }

    /**
     * Closes the current reading-map frame and opens a new one. The new frame is keyed by document
     * id for library documents and by issue id otherwise. The render view's reading-map entries
     * are copied into the new frame. A failure while copying is only logged, and the frame's start
     * time is reset either way.
     */
    fun updateReadingStats() {
        val item = issue
        val trackingToken = if (item is LibraryDocumentItem) {
            ReadingMapEvent(item.document.id, issue is LibraryDocumentItem)
        } else {
            ReadingMapEvent(item!!.issueId, issue is LibraryDocumentItem)
        }

        val tracker = readingStats!!
        tracker.finishFrame()
        tracker.currentFrame = trackingToken
        val view = renderView
        if (view != null) {
            try {
                val event = readingStats!!.currentFrame as ReadingMapEvent
                val entries = view.renderViewReadingMapData
                Collections.addAll(event.pages, *entries)
            } catch (e: Exception) {
                Logger2.log(e)
            }
        }
        readingStats!!.startTime = System.currentTimeMillis()
    }

    /**
     * Finds the render view now shown and configures it from the issue. Padding for the system
     * insets is applied only outside full screen, where the bars overlap nothing.
     */
    fun setupRenderView() {
        // Both switcher children get the PDF controller on the first call, so a later flip shows a
        // view that is already wired.
        if (!renderInitialized) {
            (viewSwitcher!!.getChildAt(0) as NewspaperRenderView).setPdfDocumentController(pdfController)
            (viewSwitcher!!.getChildAt(1) as NewspaperRenderView).setPdfDocumentController(pdfController)
        }
        renderView = getCurrentRenderView()
        renderInitialized = true

        val configuration = resources.configuration
        val animator: ViewAnimator? = viewSwitcher
        // A double-page view left visible in portrait is swapped for the other child before
        // configuration.
        if (animator != null && renderView is DoublePageNewspaperView && configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            animator.showNext()
            renderView = getCurrentRenderView()
        }

        renderView!!.setPdf(pdfController != null)
        renderView!!.init()
        renderView!!.setBackgroundColor(issue!!.sortMode)
        renderView!!.setRightToLeftOrientation(rightToLeft)
        renderView!!.setController(pdfController)
        renderView!!.setReadingMapListener(object : BaseRenderView.ReadingMapListener {})
        renderView!!.setListener(RenderViewListener())

        if (!userSettings.fullScreen) {
            renderView!!.setPaddingTop(ScreenSize.getTopInset(), ScreenSize.getBottomInset())
        }
        renderView!!.visibility = View.VISIBLE
    }

    /**
     * Creates the long-tap and more menu controller for the issue's service. With no issue it
     * falls back to the current service and no issue info. Settings are shown and download is
     * hidden in its options.
     */
    fun initActionController() {
        val defaultService = AppComponent3.current().serviceManager.currentService
        val item = issue
        // The service is required: a null service throws on the next line.
        val service = if (item != null) AppComponent3.current().serviceManager.getServiceByName(item.serviceName) else defaultService
        val menuController = if (item != null)
            ArticleActionsDialog(this, null, item.getIssueInfo(), service!!, ActionOptions.forArticle(service, item))
        else
            ArticleActionsDialog(this, null, null, service!!, null)

        // The listener starts empty. showActionDialog, openArticleInReader and the tap handler
        // install one before each show.
        menuController.listener = null
        mMenuController = menuController
        val options = menuController.options
        options.settingsVisible = true
        options.downloadVisible = false
    }

    /**
     * With the text flow hidden, no media playing and no gallery open, navigation counts as
     * visible exactly when the page slider is closed. In every other case it counts as visible on
     * phones and hidden on tablets.
     */
    fun isNavigationVisible(): Boolean {
        val router: RouterFragment? = routerFragment
        if ((router == null || !router.isFlowVisible()) && !isMediaPlaying()) {
            if (routerFragment!!.getChildFragments().none { it is GalleryFragment }) {
                return !pageSlider!!.state.opened
            }
        }
        return !DeviceUtils.isTablet()
    }

    /**
     * True only when the issue's layout is loaded and has articles. The log line records which
     * part was missing.
     */
    fun isSmartViewSupported(): Boolean {
        val item = issue
        val note = if (item != null) {
            val layout = item.articleRegions
            layout?.toString() ?: "layout is null"
        } else "mItem is null"
        Log.v(logTag, "isPublicationSupportingSmartView : $note")
        val current = issue
        if (current != null) {
            val layout = current.articleRegions
            if (layout != null && layout.hasArticles()) {
                return true
            }
        }
        return false
    }

    /**
     * A missing render view counts as double-page mode, so page rounding to even numbers applies.
     */
    fun isSinglePageMode(): Boolean {
        val view = renderView
        return view != null && !view.isTwoPageMode()
    }

    /**
     * Counts only media placed on the current page that report they are playing.
     */
    fun isMediaPlaying(): Boolean {
        val elements = activeMediaElements
        if (elements != null && elements.size > 0) {
            for (element in activeMediaElements!!) {
                if (element.pageNumber == currentPageIndex && element.isPlaying()) return true
            }
        }
        return false
    }

    /**
     * Starts loading the layout's page sets. The callback receives this activity, and the
     * subscription is disposed in onDestroy.
     */
    fun bindLayoutData() {
        val layout = issue!!.articleRegions
        if (layout != null) {
            val disposable = layout.loadPageSets(LayoutLoadedCallback(this))
            disposables.add(disposable)
        }
    }

    /**
     * Switches the router into the text flow for this issue and installs the flow listener.
     */
    fun startPelriDor(reload: Boolean) {
        // The check keeps repeat calls from rebuilding the flow each time unless reload is
        // requested.
        if (!cachedShown || reload) {
            val router = routerFragment
            if (router != null) {
                router.flowState.listener = PelriDorListener(this)
                val mode = HomeFeedSection.PelriDor
                val args = FlowArgs()
                args.item = issue
                routerFragment!!.switchMode(mode, args)
                // The issue's text flow (app.feed.TextFlowFragment) builds its own article list
                // from the issue in args; it reads only the page images from the flow's state.
                routerFragment!!.flowState.pdfController = pdfController
                cachedShown = true
            }
        }
    }

    /**
     * Moves the reader to the page the issue now records as current.
     */
    fun navigateToPage(pageNumber: Int) {
        focusRenderView()

        val currentRenderView = getCurrentRenderView()
        if (currentRenderView != null) {
            // If a cell already displays pageNumber, only the navigation panel is refreshed.
            // Nothing is reloaded.
            for (cell in currentRenderView.displayBox.cells) {
                if (cell != null) {
                    val page = cell.page
                    if (page != null && page.pageIndex == pageNumber) {
                        updateNavigationPanel()
                        return
                    }
                }
            }
        }

        // The listener is detached during the jump so the render view does not report the change
        // back through onPageChanged. The finally block restores it even if the layout is missing
        // or a step throws.
        val savedListener = renderView!!.listener
        renderView!!.setListener(null)
        try {
            val item = issue!!
            // The page shown comes from the issue's current page, not from the argument.
            currentPageIndex = item.currentPage
            // A missing layout returns here. The finally block still runs, but
            // updateNavigationPanel below is skipped.
            val layout = item.articleRegions ?: return
            renderView!!.setCurrentPage(layout.getPage(currentPageIndex))

            // Scroll the smart flow list to the first block on or after the current page
            val router: RouterFragment? = routerFragment
            if (router != null) {
                val topBaseFragment: BaseFragment? = router.topBaseFragment
                if (topBaseFragment is IssueContentsFragment) {
                    val fragment: FlowFragment = topBaseFragment
                    if (topBaseFragment.flowAdapter != null) {
                        val flowItem = topBaseFragment.viewModel.libraryItem
                        // A missing library item targets page 1, the top of the list.
                        val targetPage = flowItem?.currentPage ?: 1
                        val itemCount = topBaseFragment.flowAdapter!!.items.size
                        var index = 0
                        // Walks the list until the first entry on or after the target. Type 1
                        // entries compare their position, and type 2 article cards compare their
                        // page index. For target 5 and entries at 1, 3 and 6, the walk stops at
                        // index 2.
                        while (index < itemCount) {
                            val itemViewType = topBaseFragment.flowAdapter!!.getItemViewType(index)
                            if (itemViewType == 1) {
                                if ((topBaseFragment.flowAdapter!!.getItem(index).item as TitledItem).position >= targetPage) break
                            } else if (itemViewType == 2) {
                                if ((topBaseFragment.flowAdapter!!.getItem(index).item as ArticleCardView).article.photo.pageIndex >= targetPage) break
                            }
                            index++
                        }
                        // No entry reaches the target, so the list is not scrolled.
                        if (index >= itemCount) index = -1
                        if (index >= 0) {
                            val container = topBaseFragment.recyclerView
                            val lm = container?.layoutManager
                            // A linear layout manager puts the entry at the very top. Any other
                            // manager only brings it into view.
                            if (lm is LinearLayoutManager) {
                                lm.scrollToPositionWithOffset(index, 0)
                            } else {
                                lm?.scrollToPosition(index)
                            }
                        }
                    }
                    fragment.hashCode()
                }
            }

            // Media of the left page is detached before the title, reading stats and highlights
            // are refreshed for the new page.
            pauseMediaElements()
            pageToolbar!!.updateTitle(!isSinglePageMode())
            updateReadingStats()
            loadHighlights()
        } finally {
            renderView!!.setListener(savedListener)
        }
        updateNavigationPanel()
    }

    /**
     * Keeps the navigation panel in step with the page. When web content is enabled, the web
     * viewer is positioned instead and the panel is left alone.
     */
    fun updateNavigationPanel() {
        updateDrawerLock()
        // The drawer lock is updated first on every call, whichever branch runs.
        if (AppComponent3.current().appConfiguration.webContent.enabled) {
            positionWebViewer()
            return
        }

        if (mPageView != null) {
            if (!isNavigationVisible()) return
            val renderView = getCurrentRenderView() ?: return

            // Auto-scroll is off only for the fit-zoomed first spread of a two-page view. There
            // the panel follows the page position exactly.
            val autoScroll = !renderView.isFitZoom() || !renderView.isTwoPageMode() || currentPageIndex != 1
            mPageView!!.setAutoScrollEnabled(autoScroll)

            var xOffset = renderView.x
            // On pages 1 and 2 of a fitted spread, progress is set absolutely rather than by
            // delta. For left-to-right page 2, with siblingPrevX 300, a page gap of 10 and a max
            // width of 580, the progress is 290 / 580 = 0.5.
            if ((currentPageIndex == 1 || currentPageIndex == 2) && renderView.isTwoPageMode() && renderView.isFitZoom()) {
                val doublePageView: BaseRenderView = renderView as DoublePageNewspaperView
                if (currentPageIndex == 2) {
                    xOffset = if (rightToLeft) doublePageView.siblingNextWidth + doublePageView.siblingNextX
                    else doublePageView.siblingPrevX
                } else if (currentPageIndex == 1 && rightToLeft) {
                    xOffset = doublePageView.displayBoxXRight
                }
                // Right-to-left measures from the view's right edge, so progress is (width -
                // offset) / maxWidth.
                if (rightToLeft) {
                    mPageView!!.setSlideProgress((renderView.width - xOffset) / mPageView!!.maxWidth)
                } else {
                    xOffset -= BaseRenderView.pageGap.toFloat()
                    val panel = mPageView!!
                    panel.setSlideProgress(xOffset / panel.maxWidth)
                }

                lastScrollX = xOffset
                return
            }

            // The first call seeds the previous offset one page gap to the right. With a gap of
            // 10, the first left-to-right drag is -10.
            if (lastScrollX == null) lastScrollX = BaseRenderView.pageGap + xOffset
            val flip = if (rightToLeft) -1f else 1f
            val scrolled = (xOffset - lastScrollX!!) * flip
            // With auto-scroll the delta is always negative, whichever way the page moved.
            // Otherwise it keeps its sign, and right-to-left is flipped.
            val delta = if (autoScroll) -Math.abs(scrolled) else scrolled

            mPageView!!.dragBy(delta)
            lastScrollX = xOffset
        }
    }

    /**
     * Opens the issue info screen with request code 3. onActivityResult then opens an article the
     * user picks there.
     */
    fun openIssueInfo() {
        val title = issue!!.title
        val pubId = issue!!.cid
        val issueDate = issue!!.getIssueInfo().dateString
        val serviceName = issue!!.serviceName
        val navigator = controller
        val b = NavigationRouter.issueInfoArgs(title, pubId, issueDate, true, serviceName)

        val item = issue!!
        val layout = item.articleRegions
        if (layout != null) {
            val articles = layout.getPage(item.currentPage)!!.blocks
            // Past page 1, the first block of the current page becomes the preselected article.
            if (articles != null && articles.size > 0 && issue!!.currentPage > 1) {
                b.putString("issue_article_id", articles[0].name)
            } else {
                val current = issue!!
                // On page 1 or a page without blocks, in double-page mode, the first block of the
                // next page is used instead, if one exists.
                if (current.currentPage < current.pageCount && !isSinglePageMode()) {
                    val next = issue!!
                    val nextArticles = next.articleRegions!!.getPage(next.currentPage + 1)!!.blocks
                    if (nextArticles != null && nextArticles.size > 0) {
                        b.putString("issue_article_id", nextArticles[0].name)
                    }
                }
            }
        }

        // The newspaper-shown event is sent only when the catalog knows this cid.
        val doc = catalogRepository.findNewspaper(null, issue!!.cid)
        if (doc != null) analytics.onNewspaperShown(this, doc)
        navigator.openIssueInfo(routerFragment, b, 3)
    }

    /**
     * Pushes the text flow screen for this issue onto the router. The fragment finds the issue
     * through the row id of a copy of the issue.
     */
    fun showMyLibraryFragment() {
        val router = routerFragment!!
        val item = issue!!.clone() as MyLibraryItem
        val libraryId = item.rowId
        val fragment = IssueContentsFragment()
        val bundle = Bundle()
        bundle.putLong("my_library_item_id", libraryId)
        fragment.arguments = bundle
        router.pushFragment(fragment)
    }

    /**
     * Any touch cancels a pending auto-hide. The event is always passed on to the normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        HandlerUtils.init()
        HandlerUtils.mainHandler.removeCallbacks(hideToolbarRunnable)

        // The band is 64 dp high, scaled by density. At density 2 it covers the top 128 px. A
        // touch there switches off touch-driven hiding.
        if (ev.y <= DeviceUtils.density * 64.0f) {
            mShowHideToolBarByUserInteractionEnabled = false
        }

        val panel = mPageView
        if (panel != null) {
            panel.scrollLocked = false
            panel.dragging = true
            val action = ev.action
            // Lifting or cancelling the touch ends the panel drag and snaps the panel to an edge.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                panel.dragging = false
                panel.animateToEdge()
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Normally every media layer is detached and the set is emptied.
     */
    fun pauseMediaElements() {
        val elements = activeMediaElements
        if (elements != null && elements.size > 0) {
            for (element in activeMediaElements!!) {
                // During a configuration relayout, media on the current page only re-lays out and
                // stays attached.
                if (relayoutPending && element.pageNumber == currentPageIndex) {
                    element.resetLayout()
                    continue
                }
                element.detach(contentContainer)
            }
            // The set is kept during a relayout, so current-page media is still tracked
            // afterwards.
            if (!relayoutPending) activeMediaElements!!.clear()
        }
    }

    /** The page moved or zoomed: media that finished playing is detached and dropped from the set. */
    fun onRenderViewChanged() {
        activeMediaElements?.removeAll { it.detachIfFinished(contentContainer) }
    }

    /** A page change starts: the media of the page being left is detached first. */
    fun onBeforePageChanged() {
        pauseMediaElements()
    }

    /**
     * Shows the issue's more menu next to the anchor. Failures are logged and reported rather than
     * thrown.
     */
    fun showActionDialog(anchorView: View?, forGallery: Boolean, dontForce: Boolean, fromArticleView: Boolean) {
        var actualAnchor = anchorView
        try {
            HandlerUtils.init()
            HandlerUtils.mainHandler.removeCallbacks(hideToolbarRunnable)
            HandlerUtils.init()
            HandlerUtils.mainHandler.removeCallbacks(autoHideRunnable)

            // A null anchor falls back to the more view of the drawer panel.
            if (anchorView == null) actualAnchor = mDrawerPageView!!.moreView

            val loc = IntArray(2)
            actualAnchor!!.getLocationOnScreen(loc)

            // The listener is replaced on every show, so its callbacks capture this call's anchor.
            mMenuController!!.listener = object : ActionsListener() {
                override fun onIssueInfo() {
                    openIssueInfo()
                }

                override fun onSettings() {
                    var menuAnchor = anchorView
                    try {
                        if (menuAnchor == null) {
                            menuAnchor = mDrawerPageView!!.moreView
                        }
                        actionDialog?.dismiss()
                        actionDialog = ActionMenuPopup.create(this@NewspaperView)
                        val items = ArrayList<StorageItem>()
                        val router: RouterFragment? = routerFragment
                        // Font size is offered only while the text flow is visible, ahead of the
                        // shared settings section.
                        if (router != null && router.isFlowVisible()) {
                            items.add(StorageItem(0, R.drawable.am_font, getString(R.string.btn_font_size), null, DialogOpenCallback(this@NewspaperView)))
                        }
                        buildSettingsItems(actionDialog, items)
                        actionDialog!!.setAdapter(MenuAdapter(this@NewspaperView, items))
                        val menu = actionDialog!!
                        menu.anchorView = menuAnchor
                        menu.show()
                    } catch (e: Throwable) {
                        Logger2.log(e)
                        errorReporter.report(Throwable("NewspaperView.showActionDialog failed. " + e.message))
                    }
                }
            }
            val dialog = mMenuController!!
            dialog.anchorView = null
            dialog.options.fromArticle = false
            // The menu is placed at the anchor's left edge, raised by half its height. An anchor
            // at y 200 with height 40 gives 180.
            dialog.showMenu(null, null, true, forGallery, dontForce,
                loc[0], loc[1] - actualAnchor.height / 2,
                currentPageIndex, fromArticleView, false, false)
        } catch (e: Throwable) {
            Logger2.log(e)
            errorReporter.report(Throwable("NewspaperView.showActionDialog failed. " + e.message))
        }
    }

    /**
     * With no article and a router present, it opens the issue's text flow on phones and runs a
     * page search on tablets. With an article, it shows the toolbar and opens it as a text view.
     * It returns early when there is no issue or layout.
     */
    fun openArticle(article: Article?) {
        val it = issue
        if (it == null || it.articleRegions == null) return
        // Records the zoom state before the view changes.
        wasZoomedBeforeEvent = !renderView!!.isFitZoom()
        var error: Throwable? = null
        try {
            if (routerFragment != null && article == null) {
                if (DeviceUtils.isTablet()) {
                    val numPages = issue!!.articleRegions!!.getPages(false)!!.size
                    if (!hasArticlesOnPage(currentPageIndex)) {
                        if (numPages <= 0) return
                        // Searches outward from the current page for the nearest page with
                        // articles. From page 4 of 10 it checks 3 and 5, then 2 and 6, and so on.
                        // It stops at the first hit or once both sides leave the range.
                        var left = currentPageIndex - 1
                        var right = currentPageIndex + 1
                        while ((left > 0 || right < numPages)
                            && (left <= 0 || !hasArticlesOnPage(left))
                            && (right >= numPages || !hasArticlesOnPage(right))
                        ) {
                            left--
                            right++
                        }
                    }
                } else {
                    // The flow list is then scrolled with the same first-entry-on-or-after-target
                    // walk as navigateToPage.
                    showMyLibraryFragment()
                    // Scroll the smart flow list to the first block on or after the current page
                    val topBaseFragment: BaseFragment? = routerFragment!!.topBaseFragment
                    if (topBaseFragment is IssueContentsFragment) {
                        if (topBaseFragment.flowAdapter != null) {
                            val flowItem = topBaseFragment.viewModel.libraryItem
                            val targetPage = flowItem?.currentPage ?: 1
                            val itemCount = topBaseFragment.flowAdapter!!.items.size
                            var index = 0
                            while (index < itemCount) {
                                val itemViewType = topBaseFragment.flowAdapter!!.getItemViewType(index)
                                if (itemViewType == 1) {
                                    if ((topBaseFragment.flowAdapter!!.getItem(index).item as TitledItem).position >= targetPage) break
                                } else if (itemViewType == 2) {
                                    if ((topBaseFragment.flowAdapter!!.getItem(index).item as ArticleCardView).article.photo.pageIndex >= targetPage) break
                                }
                                index++
                            }
                            if (index >= itemCount) index = -1
                            if (index >= 0) {
                                val container = topBaseFragment.recyclerView
                                val layoutManager = container?.layoutManager
                                if (layoutManager is LinearLayoutManager) {
                                    layoutManager.scrollToPositionWithOffset(index, 0)
                                } else {
                                    layoutManager?.scrollToPosition(index)
                                }
                            }
                        }
                    }
                }
            } else {
                setToolbarVisible(true)
                val router = routerFragment!!
                router.openArticle(router.routerFragment, article!!, null, HomeFeedSection.TextView, false)
            }

            // After opening the flow or an article, the toolbar no longer hides on touch.
            mShowHideToolBarByUserInteractionEnabled = false
        } catch (t: Throwable) {
            error = t
        }
        // Analytics run only if opening succeeded. Their own failure joins the same reporting path
        // below.
        if (error == null) {
            val tracker = analytics
            try {
                if (article != null) {
                    tracker.onArticleOpened(this, article)
                    return
                }
                tracker.onNewspaperLaunched(this, issue!!)
                return
            } catch (t: Throwable) {
                error = t
            }
        }
        val failure: Throwable = error!!
        Logger2.log(failure)
        val reporter = errorReporter
        reporter.report(failure)
        // The first stack frame becomes "File.kt:123" in the report, or "null" when the trace is
        // empty.
        var firstFrame: StackTraceElement? = null
        if (failure.stackTrace.size > 0) firstFrame = failure.stackTrace[0]
        val file = if (firstFrame != null) firstFrame.fileName + ":" + firstFrame.lineNumber else "null"
        val articleName = if (article != null && article.getHeadline(true) != null)
            article.getHeadline(true).text else "null"
        reporter.report(RuntimeException(
            failure.toString() + " at " + file + " newspaper " + issue + " Article=" + articleName))
    }

    /**
     * Controllers that ask for the router or the parent router get the same router fragment.
     */
    override fun getRouter(): RouterFragment? = routerFragment

    override fun getParentRouter(): RouterFragment? = routerFragment

    /**
     * Shows the article menu for the issue's current page without an anchor position. It also
     * records the moment as the last reading interaction.
     */
    fun openArticleInReader(article: Article?) {
        if (isFinishing) return
        readingStats!!.lastInteraction = System.currentTimeMillis()

        if (mMenuController != null) {
            val page = issue!!.currentPage
            if (!isFinishing) {
                val dialog = mMenuController
                if (dialog != null) {
                    // Menu actions are bound to this article and page before the menu shows.
                    dialog.listener = NewspaperViewListener(this, article, page)
                }
            }
            mMenuController?.showForPage(article, null, 0, 0, page)
        }
    }

    /**
     * Video, YouTube and audio layers play inside the page. Galleries open as a dialog fragment,
     * and web-view layers open their URL outside the reader. Other media types are ignored.
     */
    fun openMediaElement(media: AnalyticsEvent) {
        when (media.mediaType) {
            AnalyticsEvent.AnalyticsCategory.video, AnalyticsEvent.AnalyticsCategory.youtube, AnalyticsEvent.AnalyticsCategory.audio -> {
                val panel: View? = mPageView
                // The panel closes half a second after the tap.
                panel?.postDelayed({ closeNavigation() }, 500L)
                focusRenderView()
                // The set is created lazily on the first inline media.
                if (activeMediaElements == null) activeMediaElements = HashSet()

                val video = media as VideoLayer
                video.pageNumber = currentPageIndex
                video.layoutDelegate = RichMediaVideoData(issue!!.getIssueInfo().dateString,
                    issue!!.getIssueInfo().displayName,
                    currentPageIndex.toString())

                val contentContainer = contentContainer
                if (!video.attached) {
                    val type = video.mediaType
                    // Player kind is traced from the type: a Vimeo video stays 2, any other video
                    // gives 0, YouTube gives 1 and audio gives -1. Only the value 1 is read below.
                    var playerKind = 2
                    if (type == AnalyticsEvent.AnalyticsCategory.video) {
                        if (!video.videoUrl.contains("player.vimeo.com")) playerKind = 0
                    } else {
                        playerKind = if (type == AnalyticsEvent.AnalyticsCategory.youtube) 1 else -1
                    }
                    val listener = video.callback
                    // YouTube and Vimeo sources play in a web player, everything else natively
                    val useWebPlayer = playerKind == 1 ||
                        (video.mediaType == AnalyticsEvent.AnalyticsCategory.video && video.videoUrl.contains("player.vimeo.com"))
                    if (!useWebPlayer) {
                        if (video.videoView == null) {
                            // A native player starts inline, over the layer's rectangle.
                            val playerView = VideoView(this,
                                false,
                                video.mediaType == AnalyticsEvent.AnalyticsCategory.audio,
                                listener,
                                video.layoutDelegate)
                            video.videoView = playerView
                            // The inline player takes its size from the layer's rectangle.
                            val bounds = video.layoutRect
                            playerView.layoutParams = ViewGroup.MarginLayoutParams(bounds.width, bounds.height)
                        }
                    } else if (video.videoView == null) {
                        // Web players always play full screen.
                        video.videoView = VideoWebView(this, contentContainer!!,
                            video.videoRect, true, listener, video.layoutDelegate)
                    }
                    // The view goes in at index 1 of the content container, and the attached flag
                    // stops a second tap from adding it twice.
                    video.videoView.loadVideo(video.videoUrl)
                    contentContainer!!.addView(video.videoView, 1)
                    video.attached = true
                }
                // Even an already attached layer is added again, but the set holds it at most
                // once.
                activeMediaElements!!.add(media)
            }

            AnalyticsEvent.AnalyticsCategory.imageGallery -> {
                val resourceIds = media.galleryLinks
                // A gallery without resource ids does nothing.
                if (resourceIds != null && !resourceIds.isEmpty()) {
                    val panel: View? = mPageView
                    panel?.postDelayed({ closeNavigation() }, 500L)
                    val dateStamp = issue!!.getIssueInfo().dateString
                    val slug = issue!!.getIssueInfo().displayName
                    val pageNumber = currentPageIndex.toString()

                    val fragment: Fragment = GalleryFragment()
                    val bundle = bundleOf(
                        "NEWSPAPER_DATE" to dateStamp,
                        "NEWSPAPER_SLUG" to slug,
                        "NEWSPAPER_PAGE" to pageNumber)
                    bundle.putStringArrayList("resource_ids", resourceIds)
                    fragment.arguments = bundle
                    // The gallery shows as a router dialog, tagged with the issue's date, display
                    // name and page.
                    routerFragment!!.showDialog(fragment, null, GalleryOpenCallback())
                }
            }

            AnalyticsEvent.AnalyticsCategory.webView -> {
                // The link is extended with the issue's cid and date before it is opened.
                val url = AppComponent3.current().richMediaLinks.extendRichMediaLink(media.webViewUrl,
                    issue!!.cid,
                    issue!!.issueDate)
                controller.openUrl(this, url)
            }

            else -> {
            }
        }
    }

    /**
     * Tablets hide the side panel, and phones close the drawers.
     */
    fun closeNavigation() {
        if (DeviceUtils.isTablet()) {
            mPageView?.hidePanel()
        } else {
            drawerLayout!!.closeDrawers()
        }
    }

    /**
     * Outside full screen the decor view's flags are left untouched. In full screen, four
     * different flag sets are chosen by visibility and night mode.
     */
    fun setSystemToolbarVisible(visible: Boolean) {
        println(">>> showSystemToolbar:  $visible")
        if (userSettings.fullScreen) {
            if (visible) {
                val flags = if (!ThemeUtils.isNightMode(this)) 9728 else 1536
                window.decorView.systemUiVisibility = flags
            } else {
                val flags = if (!ThemeUtils.isNightMode(this)) 13830 else 5638
                window.decorView.systemUiVisibility = flags
            }
        }
    }

    /**
     * Switches to the two-page view. A zoomed-in state is kept, and the current page becomes the
     * left page of its spread.
     */
    fun enableDoublePageMode() {
        if (!isFinishing && viewSwitcher != null) {
            pageToolbar!!.setDoublePage(true)
            val view = getCurrentRenderView()
            var state: BaseRenderView.RenderViewState? = null
            if (view != null) {
                // Zoom state is kept only when zoomed in. Otherwise the new view opens at fit
                // zoom.
                if (!view.isFitZoom()) {
                    state = view.renderViewState
                }
                // The old view is released before the switcher flips, so only one view holds page
                // resources.
                if (!view.isTwoPageMode()) {
                    renderView?.release()
                    viewSwitcher!!.showNext()
                }
            }
            setupRenderView()
            var page = currentPageIndex
            // Rounds down to even above page 1: 5 becomes 4, 4 stays 4 and 1 stays 1.
            if (page > 1) {
                page = page / 2 * 2
            }
            currentPageIndex = page
            val layout = issue!!.articleRegions
            if (layout != null) {
                // A page number of 0 or less shows page 1.
                renderView!!.setCurrentPage(layout.getPage(Math.max(page, 1)))
                if (state != null) {
                    renderView!!.restoreRenderViewState(state)
                }
            }
        }
    }

    /**
     * Switches to the one-page view. Without a switcher, the zoom state comes from the renderView
     * field.
     */
    fun enableSinglePageMode() {
        if (isFinishing) return
        pageToolbar!!.setDoublePage(false)
        val switcher = viewSwitcher
        var state: BaseRenderView.RenderViewState? = null
        if (switcher != null) {
            val view = getCurrentRenderView()
            if (view != null && !view.isFitZoom()) {
                state = view.renderViewState
            }
            // The flip happens only when the shown view is not already single-page.
            if (view !is SinglePageNewspaperView) {
                renderView?.release()
                viewSwitcher!!.showNext()
            }
        } else {
            val view = renderView
            if (view != null && !view.isFitZoom()) {
                state = view.renderViewState
            }
        }
        setupRenderView()
        val layout = issue!!.articleRegions
        if (layout != null) {
            // With no saved zoom page, a fresh state opens the current page, at least page 1.
            // Otherwise the saved page wins and sets currentPageIndex.
            if (state == null || state.page == null) {
                state = BaseRenderView.RenderViewState()
                state.page = layout.getPage(Math.max(currentPageIndex, 1))
            }
            val page = state.page
            if (page != null) {
                currentPageIndex = page.pageIndex
            }
            renderView!!.setCurrentPage(page)
            renderView!!.restoreRenderViewState(state)
        }
    }

    /**
     * Shows or hides the top toolbar and the system bars, and re-arms the tablet auto-hide.
     */
    fun setToolbarVisible(visible: Boolean) {
        var visible0 = visible
        val router: RouterFragment? = routerFragment
        // The system bars follow the request only while a router exists and the flow is hidden.
        // Otherwise they are always shown.
        if (router != null && !router.isFlowVisible()) setSystemToolbarVisible(visible0)
        else setSystemToolbarVisible(true)

        val toolbar: View = mToolBar!!
        toolbar.visibility = if (visible0) View.VISIBLE else View.GONE
        // When highlights are not kept in full screen, the page redraws so they follow the
        // toolbar.
        if (!userSettings.showHighlightFullScreen) renderView?.postInvalidate()
        HandlerUtils.init()
        val handler = HandlerUtils.mainHandler
        val hideRunnable = hideToolbarRunnable
        handler.removeCallbacks(hideRunnable)
        // Showing the toolbar on a tablet schedules it to hide again after 3 seconds. Hiding only
        // cancels any pending hide.
        if (DeviceUtils.isTablet() && visible0) {
            HandlerUtils.init()
            HandlerUtils.mainHandler.postDelayed(hideRunnable, 3000L)
        }

        val slider = pageSlider
        // An open page slider keeps the page toolbar hidden whatever was asked. INVISIBLE keeps
        // its space in the layout.
        if (slider != null && slider.state.opened) visible0 = false
        val pageToolbarView: View? = pageToolbar
        pageToolbarView?.visibility = if (!visible0) View.INVISIBLE else View.VISIBLE
        val quickSlider: PageSliderView? = pageQuickSliderView
        quickSlider?.refresh()
    }

    /**
     * True when the page exists in the layout and has at least one block.
     */
    fun hasArticlesOnPage(page: Int): Boolean {
        if (issue!!.articleRegions!!.getPage(page) != null && issue!!.articleRegions!!.getPage(page)!!.blocks != null
            && issue!!.articleRegions!!.getPage(page)!!.blocks.size > 0) {
            showMyLibraryFragment()
            return true
        }
        return false
    }

    /**
     * Results that controllers hand to the host go through the reader's own result handling.
     */
    override fun onActivityResult3(requestCode: Int, resultCode: Int, data: Intent?) {
        onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Forwards every result to the top fragment, the router and the menu controller before
     * handling the reader's own codes.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The router is required here: a null router throws before any forwarding.
        val topFragment = routerFragment!!.topFragment
        topFragment?.onActivityResult(requestCode, resultCode, data)
        routerFragment?.onActivityResult(requestCode, resultCode, data)
        mMenuController?.onActivityResult(requestCode, resultCode, data)
        // Request 1 is the page view return, request 3 is issue info, and request 511 finishes on
        // -1, the platform's OK result.
        if (requestCode != 1) {
            if (requestCode != 3) {
                // Any other request code is only forwarded.
                if (requestCode == 511 && -1 == resultCode) {
                    finish()
                }
            } else if (resultCode == 3) {
                // Issue info returns result 3 with the picked article id. In the flow it opens as
                // text; otherwise the page turns and zooms to it.
                val layout = issue!!.articleRegions
                if (layout != null) {
                    val article = layout.findArticleByKey(data!!.getStringExtra("article_id"))
                    if (article != null) {
                        val router: RouterFragment? = routerFragment
                        if (router != null && router.isFlowVisible()) {
                            openArticle(article)
                        } else {
                            renderView!!.setCurrentPage(article.photo)
                            renderView!!.zoomToArticle(article)
                        }
                    }
                }
            }
        } else if (resultCode != 0) {
            // Result 1 is passed on to this activity's caller, and the reader closes. Other
            // non-zero results of request 1 do nothing more.
            if (resultCode == 1) {
                setResult(resultCode)
                finish()
                return
            }
        } else {
            if (data != null) {
                var page = data.getIntExtra("page_number", currentPageIndex)
                // In double-page mode an odd page above 1 moves to the even left page of its
                // spread: 7 becomes 6.
                if (page > 1 && !isSinglePageMode()) {
                    page -= page % 2
                }
                if (page != currentPageIndex) {
                    currentPageIndex = page
                    issue!!.setCurrentPage(page, true)
                }
            }
            // With no page model to show, the reader closes.
            val pageModel = getCurrentPageModel()
            if (pageModel == null) {
                finish()
                return
            }
            renderView!!.setCurrentPage(pageModel)
            val pelriDorEnabled = userSettings.isNewArticleView
            // A changed article-view setting needs a fresh activity. The article id waits in the
            // companion field, and onCreate picks it up.
            if (initialPelriDorEnabled != pelriDorEnabled) {
                if (data != null) {
                    pendingArticleId = data.getStringExtra("com.evsanor.pressreader.android.ArticleId")
                }
                recreate()
            } else if (data != null && data.hasExtra("com.evsanor.pressreader.android.ArticleId")) {
                val article = issue!!.articleRegions!!.findArticleByKey(data.getStringExtra("com.evsanor.pressreader.android.ArticleId"))
                HandlerUtils.init()
                HandlerUtils.mainHandler.postDelayed(ArticleShowRunnable(this, article, true), 100L)
            }
        }
        // Reached on every path except the two early returns that finish the activity.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Back is handled in this order: the router's own stack, an open drawer, an open page slider,
     * then media layers. The platform back runs only when none of them consumed it. While the text
     * flow is visible and nothing else consumed back, nothing more happens.
     */
    override fun onBackPressed() {
        try {
            val backStackCount = routerFragment!!.childFragmentManager.backStackEntryCount
            var noMediaClosed = true
            // With exactly one stack entry, the router alone handles back, and the toolbar
            // refreshes if it did.
            if (backStackCount == 1) {
                if (routerFragment!!.handleBack()) {
                    updateToolbarState()
                }
            } else if (routerFragment!!.childFragmentManager.backStackEntryCount <= 1 || !routerFragment!!.handleBack()) {
                if (drawerLayout!!.isDrawerOpen(if (rightToLeft) 5 else 3)) {
                    drawerLayout!!.closeDrawers()
                } else {
                    val slider = pageSlider
                    // An open slider collapses first. In full screen the page regains focus.
                    if (slider != null && slider.state.opened) {
                        if (userSettings.fullScreen) {
                            focusRenderView()
                        }
                        pageSlider!!.setExpanded(false)
                    } else {
                        val router: RouterFragment? = routerFragment
                        if (router == null || !router.isFlowVisible()) {
                            // Each media layer may consume back. Layers that do are removed from
                            // the set.
                            val elements = activeMediaElements
                            if (elements != null && elements.size > 0) {
                                val iterator = activeMediaElements!!.iterator()
                                while (iterator.hasNext()) {
                                    if (iterator.next().handleBack(contentContainer)) {
                                        iterator.remove()
                                        noMediaClosed = false
                                    }
                                }
                                // Only when no layer consumed back does the platform back run. An
                                // IllegalStateException from it is logged, not thrown.
                                if (noMediaClosed) {
                                    try {
                                        super.onBackPressed()
                                    } catch (e: IllegalStateException) {
                                        Logger2.log(e)
                                    }
                                }
                            } else {
                                try {
                                    super.onBackPressed()
                                } catch (e: IllegalStateException) {
                                    Logger2.log(e)
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            // Toolbar and panel are refreshed after any handling unless the activity is closing.
            if (!isFinishing) {
                updateToolbarState()
                updateNavigationPanel()
            }
        }
    }

    /**
     * Forwards the change to the router's fragments and relayouts the pages after the next layout
     * pass.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        for (fragment in routerFragment!!.getChildFragments()) {
            if (fragment is BaseFragment) {
                fragment.onConfigurationChanged(newConfig)
            }
        }
        val topFragment = routerFragment!!.topFragment
        // An open article screen is rebuilt: the router pops to its root and reopens the same
        // article with the same arguments.
        if (topFragment is ArticleDetailsFragment) {
            val router: RouterFragment? = routerFragment
            if (router != null) {
                router.popToRoot()
                val viewModel = topFragment.viewModel
                val article = viewModel.currentArticle
                if (article != null) {
                    routerFragment!!.openArticle(null, article, topFragment.arguments, null, false)
                }
            }
        }
        // The relayout waits for the render view's next global layout, when the new size is known.
        // The listener removes itself, so it runs once.
        renderView!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val view: View? = renderView
                if (view != null) {
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    relayoutAfterConfigChange(this@NewspaperView)
                }
            }
        })
    }

    /**
     * Resolves the issue, applies window security, builds the views, starts background loads and
     * shows the first page. A missing issue ends in showMissingFilesError.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val appComponent = AppComponent3.current()
        appConfig = appComponent.appConfiguration
        readingPreferences = appComponent.appConfiguration.readingSettings
        sessionManager = SessionManager.instance
        // Consumes the article id left by a recreate in onActivityResult.
        articleId = pendingArticleId
        pendingArticleId = null
        val extras: Bundle? = intent.extras
        // Sources are tried in this order: the saved issue id (only when there are no extras), the
        // issue_id extra, the issue_folder extra, or nothing.
        val item: MyLibraryItem?
        if (extras == null && savedInstanceState != null && savedInstanceState.getString("current_issue_id") != null) {
            item = issueRepository.findById(savedInstanceState.getString("current_issue_id"))
        } else if (extras != null && extras.containsKey("issue_id")) {
            item = issueRepository.findById(extras.getString("issue_id"))
        } else if (extras != null && extras.containsKey("issue_folder")) {
            // A local folder issue is rebuilt from its queue file rather than loaded from the
            // library.
            val folder = extras.getString("issue_folder")
            val mid = extras.getLong("issue_mid")
            val localItem = LocalFolderItem()
            item = localItem
            localItem.folder = File(folder!!)
            localItem.mid = mid
            localItem.status.set(localItem.readyStatus)
            localItem.init()
            val issueFolder = localItem.getFolder(true)
            // The file is queue/<mid>.xml, read against a root element "m" plus the mid. For mid
            // 42, the file is queue/42.xml and the root is "m42".
            val queueFile = File(issueFolder, "queue/" + localItem.mid + ".xml")
            var stream: FileInputStream? = null
            try {
                stream = FileInputStream(queueFile)
                val root = RootElement("m" + localItem.mid)
                root.getChild("issue-id").setEndTextElementListener(IssueIdListener(localItem))
                root.getChild("title").setEndTextElementListener { localItem.title = it }
                root.getChild("enable-smart").setEndTextElementListener(EnableSmartListener(localItem))
                root.getChild("parent-name").setEndTextElementListener(ParentNameListener(localItem))
                root.getChild("country").setEndTextElementListener(CountryListener(localItem))
                root.getChild("language").setEndTextElementListener(LanguageListener(localItem))
                root.getChild("pelridor-disabled").setEndTextElementListener(PelriDorDisabledListener(localItem))
                root.getChild("Certificate").setEndTextElementListener(CertificateListener(localItem))
                root.getChild("EncryptionType").setEndTextElementListener(EncryptionTypeListener(1, localItem))
                val documentInfo: Element = root.getChild("DocumentInfo")
                documentInfo.getChild("IsRightToLeft").setEndTextElementListener(RightToLeftListener(localItem))
                // Each Page element is counted into this holder, which becomes the total page
                // count after parsing.
                val pageCount = Holder<Int>(0)
                documentInfo.getChild("Pages").getChild("Page").setEndTextElementListener(PageCountListener(pageCount))
                // The listeners fill the item's fields as each element ends. A parse error is
                // logged, and the item keeps whatever was read before it.
                Xml.parse(stream, Xml.Encoding.UTF_8, root.contentHandler)
                localItem.totalPages = pageCount.value
                // Every download flag is set, so the folder issue counts as fully present.
                localItem.sourceType = 1
                localItem.pagesDownloaded = true
                localItem.layoutDownloaded = true
                localItem.thumbnailsDownloaded = true
                localItem.highlightsLoaded = true
                localItem.fontsDownloaded = true
                localItem.imagesDownloaded = true
                localItem.articlesDownloaded = true
                localItem.mediaDownloaded = true
                localItem.pdfDownloaded = true
                localItem.tocDownloaded = true
                localItem.hotspotsDownloaded = true
                localItem.radioDownloaded = true
                localItem.supplementsDownloaded = true
                localItem.translationsDownloaded = true
                localItem.readingMapDownloaded = true
                localItem.smartLayoutDownloaded = true
                localItem.coverDownloaded = true
            } catch (e: SAXException) {
                Logger2.log(e)
            } catch (e: IOException) {
                Logger2.log(e)
            } finally {
                IoUtils.closeQuietly(stream)
            }
            localItem.password = extras.getString("issue_password")
        } else {
            item = null
        }
        // No resolvable source, or a lookup that found nothing, ends here before any view is
        // built.
        if (item == null) {
            showMissingFilesError()
            return
        }
        issue = item
        // The stored library copy's open count rises for each open reader. onDestroy lowers it and
        // drops the layout at zero.
        val stored = issueRepository.findById(item.issueId)
        if (stored != null) {
            stored.openCount++
        }
        // With the screen_lock preference on (its default), the window flag is set when the
        // issue's own protection value is non-zero. When the issue has no value, the flag is set
        // when the config lists its cid. Otherwise the flag is cleared.
        if (AppComponent3.current().userSettings.prefs.getBoolean("screen_lock", true)) {
            val current = issue!!
            val protection = current.screenshotProtection
            val secure = if (protection == null) AppComponent3.current().appConfiguration.featureFlags.screenshotDisabledCids.contains(current.cid) else protection != 0
            if (secure) {
                window.setFlags(8192, 8192)
            } else {
                window.clearFlags(8192)
            }
        } else {
            window.clearFlags(8192)
        }
        val logger = Logger2.logger
        logger.log(StringBuilderFactory.create(logger, "NewspaperView", "Issue=").append(issue!!.issueId).append(" Title=").append(issue!!.title).toString())
        applyTheme()
        setContentView(R.layout.newspaper_view)
        // The router fragment must exist in the layout. Many methods below dereference it without
        // a check.
        routerFragment = findViewById<FragmentContainerView>(R.id.dialog_fragment_container).getFragment<FlowRouterFragment>()
        // When a gallery fragment detaches, the navigation panel refreshes, because
        // isNavigationVisible depends on the gallery.
        routerFragment!!.addBackStackListener(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentDetached(fm: FragmentManager, f: Fragment) {
                if (f is GalleryFragment) {
                    updateNavigationPanel()
                }
            }
        })
        // Optional key remapping file. Each line reads "NAME=number;": semicolons are dropped, and
        // the text is split on "=".
        if (extras != null && extras.containsKey("key_codes_file_path")) {
            val path = extras.getString("key_codes_file_path")
            val file = File(path!!)
            if (file.exists() && file.length() > 0L) {
                var reader: BufferedReader? = null
                try {
                    val bufferedReader = BufferedReader(FileReader(file))
                    reader = bufferedReader
                    val keyCodes: SparseIntArray = KeyMapping.keyCodes
                    // The shared map is cleared and refilled under its own lock, so it holds only
                    // this file's entries.
                    synchronized(keyCodes) {
                        keyCodes.clear()
                        while (true) {
                            val line = bufferedReader.readLine() ?: break
                            val parts = line.replace(";", "").trim().split("=").dropLastWhile { it.isEmpty() }
                            if (parts.size == 2) {
                                // A line "NAME = 12;" maps 12 to the platform key code named NAME.
                                // Names the platform does not know give 0 and are skipped.
                                val keyCode = KeyEvent.keyCodeFromString(parts[0].trim())
                                if (keyCode != 0) {
                                    KeyMapping.keyCodes.put(Integer.parseInt(parts[1].trim()), keyCode)
                                }
                            }
                        }
                    }
                } catch (e: Throwable) {
                    Logger2.log(e)
                } finally {
                    IoUtils.closeQuietly(reader)
                }
            }
        }
        drawerLayout = findViewById(R.id.drawer_layout)
        mToolBar = findViewById(R.id.toolbar)
        // Runs ReaderCallable on an io thread. Only errors are handled, through ErrorConsumer.
        val layoutLoad = Single.fromCallable(ReaderCallable(0, this))
        val scheduler = Schedulers.io()
        val layoutSubscription = layoutLoad.subscribeOn(scheduler).observeOn(AndroidSchedulers.mainThread())
            .subscribe(Functions.emptyConsumer(), ErrorConsumer(0, this))
        disposables.add(layoutSubscription)
        val bus = ValueRelay.DEFAULT
        // Other components learn through the shared relay that this issue is open.
        bus.emit(IssueEvent(issue, IssueEvent.Type.IS_OPENED))
        screenTitle = issue!!.title
        if (extras != null && extras.containsKey("my_library_text")) {
            screenTitle = extras.getString("my_library_text")
            supportActionBar!!.setDisplayShowTitleEnabled(true)
        }
        // The reader starts at the page the issue last recorded.
        currentPageIndex = issue!!.currentPage
        initActionController()
        // IssueLoader runs on an io thread, and its result is not moved to the main thread.
        val issueLoad = Single.fromCallable(IssueLoader(this)).subscribeOn(scheduler)
        val issueSubscription = issueLoad.subscribe(Functions.emptyConsumer(), ErrorConsumer(0, this))
        disposables.add(issueSubscription)
        pageToolbar = findViewById(R.id.pageViewToolbar)
        windowContainer = findViewById(R.id.newspaperview_window)
        contentContainer = findViewById(R.id.newspaperview_window_content)
        viewSwitcher = findViewById(R.id.newspaper_view_switcher)
        downloadProgress = findViewById(R.id.progressBarDownload)
        loadingView = findViewById(R.id.progress_bar)
        pageSlider = findViewById(R.id.pageSlider)
        pageQuickSliderView = findViewById(R.id.pageSliderCompact)
        favouriteButton = findViewById(R.id.favourite)
        InsetsHelper.applyBottomInset(findViewById(R.id.rlSliderContainer))
        pageToolbar!!.setItem(issue)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        inputMethodManager = getSystemService("input_method") as InputMethodManager
        mDrawerPageView = NewspaperViewNavigationInDrawerPanel(contentContainer!!.context, null)
        mDrawerPageView!!.setItem(issue)
        // Library documents get no navigation panels, tooltip, catalog or calendar wiring. Only
        // their page toolbar navigation is disabled.
        if (issue !is LibraryDocumentItem) {
            val stub = findViewById<ViewStub>(R.id.viewStubNavigationPanel)
            // The stub width is 0 when the panel is disabled in the config.
            stub.layoutParams.width = navigationPanelWidth()
            // Tablets with the panel enabled inflate the side panel. The drawer panel goes into a
            // drawer view whose gravity follows the reading direction.
            if (DeviceUtils.isTablet()) {
                if (AppComponent3.current().appConfiguration.readingSettings.isNavigationPanelEnabled) {
                    mPageView = stub.inflate() as NewspaperViewNavigationPanel
                    (mPageView!!.layoutParams as CoordinatorLayout.LayoutParams).gravity =
                        if (DeviceUtils.isTablet() && issue!!.isRightToLeft()) 5 else 0
                    val panel = mDrawerPageView!!
                    val rightToLeft = issue!!.isRightToLeft()
                    val context = drawerLayout!!.context
                    mDrawerView = FrameLayout(context)
                    mDrawerView!!.setBackgroundResource(R.color.colorSecondary)
                    val params = FrameLayout.LayoutParams(-2, -1)
                    params.gravity = 3
                    drawerLayout!!.addView(mDrawerView, params)
                    drawerLayout!!.setDrawerLockMode(0)
                    (mDrawerView!!.layoutParams as DrawerLayout.LayoutParams).gravity = if (!rightToLeft) 3 else 5
                    mDrawerView!!.addView(panel)
                    val drawer = drawerLayout!!
                    val slideListener = DrawerSlideTracker()
                    // The tracker starts with an offset no real slide produces.
                    slideListener.slideOffset = -1.0f
                    drawer.addDrawerListener(slideListener)
                } else {
                    pageToolbar!!.disableNavigation()
                }
            }
            val tooltipView = LayoutInflater.from(this).inflate(R.layout.tooltip_newspaper, null)
            helpLabel = NewspaperTooltip(this, this, tooltipView)
            val cid = issue!!.cid
            val catalogSubscription = catalogRepository.getNewspaper(cid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(CatalogFavoriteHandler(this), ErrorConsumer(0, this))
            disposables.add(catalogSubscription)
            val unit = TimeUnit.MILLISECONDS
            // Bursts of visibility changes are debounced to one value per 500 ms before
            // DispatchFunction handles them on the main thread.
            val interactions = userInteractionEvents.debounce(500L, unit)
            val interactionCompletable = interactions.flatMapCompletable(DispatchFunction(0, this) as io.reactivex.functions.Function<Boolean, io.reactivex.CompletableSource>)
                .observeOn(AndroidSchedulers.mainThread())
            val interactionObserver = interactionCompletable.subscribe(Functions.EMPTY_ACTION, ErrorHandler(0, this))
            val compositeDisposable = disposables
            compositeDisposable.add(interactionObserver)
            // Reader notifications from the shared relay are handled for the whole activity's
            // life.
            compositeDisposable.add(bus.flowOf(ReaderNotificationEvent::class.java).observeOn(AndroidSchedulers.mainThread())
                .subscribe(ReaderEventConsumer(0, this)))
            mPageView?.setItem(issue)
            mDrawerPageView!!.calendarView.listener = calendarListener
            val panel1 = mPageView
            if (panel1 != null) {
                panel1.calendarView.listener = calendarListener
            }
            // Both calendars load their available dates from the same repository.
            mDrawerPageView!!.loadIssueData(calendarAvailability)
            mPageView?.loadIssueData(calendarAvailability)
            if (favouriteButton != null) {
                // The favourite button shows only when the feature is on and no service is active.
                if (appConfig!!.featureFlags.isFavouriteEnabled && serviceRepository.getServices().none { it.active }) {
                    favouriteButton!!.visibility = View.VISIBLE
                } else {
                    favouriteButton!!.visibility = View.GONE
                }
            }
            drawerLayout = findViewById(R.id.drawer_layout)
        } else {
            pageToolbar!!.disableNavigation()
        }
        // The toolbar starts visible, and tablets schedule its auto-hide.
        setToolbarVisible(true)
        // A PDF controller is made only when PDF is supported. An invalid controller offers a new
        // download, and reading continues either way.
        if (pdfController == null && PdfDocument.isPDFSupported()) {
            pdfController = PdfDocumentController(issue, true)
            if (!pdfController!!.isValid()) {
                val builder = AlertDialog.Builder(this)
                builder.setMessage(R.string.redownload_issue)
                builder.setPositiveButton(R.string.redownload) { _, _ -> ReaderResetRunnable(this).run() }
                builder.setNegativeButton(R.string.continue_reading, DismissClickListener())
                builder.show()
            }
        }
        // The direction must be known before setupRenderView passes it to the render view.
        rightToLeft = issue!!.isRightToLeft()
        setupRenderView()
        refreshPages(false)
        // Focus goes to the page so key events reach it.
        getCurrentRenderView()!!.requestFocus(View.FOCUS_DOWN)
        setTitle(screenTitle)
        updateToolbarState()
        pageToolbar!!.setDoublePageVisibility(resources.configuration.orientation != Configuration.ORIENTATION_PORTRAIT)
        // The action bar hides after the title is set. The download notification with the issue
        // id's hash as its id is then cancelled.
        supportActionBar!!.hide()
        (applicationContext.getSystemService("notification") as NotificationManager).cancel(issue!!.issueId.hashCode())
        // The session manager notifies ReaderSettingsListener of later changes.
        sessionManager!!.addObserver(ReaderSettingsListener(this))
    }

    /**
     * Cancels pending opens, subscriptions and callbacks, gives up the issue's layout when no
     * reader holds it, and releases the PDF controller, menu and render view.
     */
    override fun onDestroy() {
        OpenNewspaperHelper.cancelAll()
        calendarAvailability.clear()
        highlightDisposables.clear()
        disposables.clear()
        HandlerUtils.init()
        HandlerUtils.mainHandler.removeCallbacks(hideToolbarRunnable)
        val tooltip: ContentCallback? = helpLabel
        if (tooltip != null) {
            HandlerUtils.init()
            HandlerUtils.mainHandler.removeCallbacks(tooltip.dismissRunnable)
        }
        val item = issue
        if (item != null) {
            val repository = issueRepository
            val stored = repository.findById(item.issueId)
            if (stored != null) {
                // Balances the increment made in onCreate.
                stored.openCount--
            }
            // The item here may be a different object from the repository's copy, so both drop
            // their layout when their count is zero or less.
            val current = issue!!
            if (current.openCount <= 0) {
                current.articleRegions = null
            }
            val cached = repository.findById(current.issueId)
            if (cached != null && cached.openCount <= 0) {
                cached.articleRegions = null
            }
        }
        val pdf = pdfController
        if (pdf != null) {
            pdf.release()
            pdfController = null
        }
        val dialog = mMenuController
        if (dialog != null) {
            dialog.listener = null
            mMenuController = null
        }
        val view = renderView
        if (view != null) {
            view.release()
            view.setOnTouchListener(null)
            view.setListener(null)
        }
        // Cleared so no later callback reaches the released view through this field.
        renderView = null
        // Clears the window flag set in onCreate.
        window.clearFlags(8192)
        super.onDestroy()
    }

    /**
     * Stops everything onResume started: the event subscriptions, the progress watcher, the
     * download listener and the slider subscriptions.
     */
    override fun onPause() {
        // Cleared first so no event is handled while the activity is pausing.
        resumeDisposables.clear()
        val watcher = progressWatcher
        if (watcher != null) {
            watcher.close()
            progressWatcher = null
        }
        // Download changes while paused are not handled; onResume registers the listener again.
        DownloadNotifier.listeners.remove(downloadListener)
        readingStats!!.lastInteraction = System.currentTimeMillis()
        val slider = pageSlider
        if (slider != null) {
            // Both sliders drop their subscriptions. onResume starts their controllers again.
            slider.pageSliderController.subscriptions.clear()
        }
        val quickSlider: PageSliderView? = pageQuickSliderView
        if (quickSlider != null) {
            quickSlider.pageSliderController.subscriptions.clear()
        }
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        val topFragment = routerFragment!!.topFragment
        topFragment?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /**
     * Reattaches download tracking, event subscriptions and the sliders for the visible reader.
     */
    override fun onResume() {
        super.onResume()
        resumeDisposables.clear()
        val item = issue
        if (item == null) {
            showMissingFilesError()
            return
        }
        // An incomplete issue that is not already busy resumes its download after the wifi check.
        if (!item.isComplete && !issue!!.isBusy) {
            runWithWifiCheck(Runnable { issue!!.startDownload(false) }, issue)
        }
        val listener: DownloadNotifier.Listener = downloadListener
        DownloadNotifier.listeners.add(listener)
        readingStats!!.resume()
        resumeDisposables.add(ValueRelay.DEFAULT.flowOf(ToolbarItem::class.java).observeOn(AndroidSchedulers.mainThread())
            .subscribe(PageViewEventConsumer(3, this)))
        val subscriptions = resumeDisposables
        val stateEvents = ValueRelay.DEFAULT.flowOf(PageLoadState::class.java)
        // Page load states keep only the latest value under backpressure.
        subscriptions.add(stateEvents.onBackpressureLatest().subscribe(ViewEventConsumer(3, this)))
        val current = issue
        if (current != null) {
            val progress = current.progressPercent
            downloadProgress!!.progress = progress
            downloadProgress!!.visibility = if (progress >= 100) View.GONE else View.VISIBLE
        }
        if (issue != null) {
            // A new watcher is made on each resume and closed in onPause.
            progressWatcher = DownloadProgressWatcher(this)
            progressWatcher!!.cacheItem(progressListener.getMyLibraryGroupItem(), progressListener)
            // The first open of an unread issue clears the first-open flag and resets the
            // opened-issue counter.
            if (issue!!.firstOpen && !issue!!.isRead) {
                issue!!.firstOpen = false
                OpenedIssueCounter.count = 0
            }
        }
        val slider = pageSlider
        if (slider != null) {
            slider.pageSliderController.start()
        }
        val quickSlider: PageSliderView? = pageQuickSliderView
        if (quickSlider != null) {
            quickSlider.pageSliderController.start()
        }
        // Playing media keeps the chrome out of the way.
        if (isMediaPlaying()) {
            focusRenderView()
        }
        if (AppComponent3.current().appConfiguration.webContent.enabled) {
            positionWebViewer()
        }
    }

    /**
     * Only the issue id is saved. onCreate uses it when the relaunch carries no extras.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("current_issue_id", issue!!.issueId)
    }

    /**
     * A new usage tracker is made on each start. Library documents use the "Document" context with
     * 5, and issues use "Pages" with 0.
     */
    override fun onStart() {
        super.onStart()
        val context = if (issue is LibraryDocumentItem) ReadingContext("Document", 5) else ReadingContext("Pages", 0)
        val store = AppComponent3.current().usageStore
        readingStats = UsageTracker(store, context)
        deviceOrientation = (getSystemService("window") as WindowManager).defaultDisplay.orientation
        // The orientation listener runs only between onStart and onStop.
        orientationListener = OrientationChangeListener(this, this)
        orientationListener!!.enable()
    }

    /**
     * Flushes usage stats, stops orientation events and drops any pending page-view impression.
     */
    override fun onStop() {
        super.onStop()
        readingStats?.flush()
        val listener: OrientationEventListener? = orientationListener
        if (listener != null) {
            listener.disable()
            orientationListener = null
        }
        // Removing all callbacks cancels a PageViewedRunnable that has not yet fired.
        mHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Syncs the favourite icon, panel actions, drawer lock and toolbar parts with page or flow
     * mode. On tablets with the slider open, the download bar sits 34 dp up, and otherwise -6 dp.
     */
    fun updateToolbarState() {
        val router: RouterFragment? = routerFragment
        // Page mode means the text flow is not visible. A missing router also counts as page mode.
        val pageMode = !(router != null && router.isFlowVisible())
        if (issue !is LibraryDocumentItem) {
            val favourite = favouriteButton
            if (favourite != null) {
                val newspaper = currentCatalogItem
                if (newspaper != null) {
                    favourite.setImageResource(if (newspaper.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
                }
            }
            val smartViewSupported = isSmartViewSupported()
            // Both panels get the same action set. A missing panel is skipped inside.
            updateNavigationActions(mDrawerPageView, pageMode, smartViewSupported)
            updateNavigationActions(mPageView, pageMode, smartViewSupported)
            updateDrawerLock()
            pageToolbar!!.setBottomVisibility(pageMode)
        } else {
            pageToolbar!!.setBottomVisibility(false, true)
        }
        updateToolbarIcons()
        val toolbar = pageToolbar!!
        val currentRouter: RouterFragment? = routerFragment
        // The top bar hides while the flow is visible and otherwise follows navigation visibility.
        toolbar.setTopVisibility(if (currentRouter != null && currentRouter.isFlowVisible()) false else isNavigationVisible())
        if (!isNavigationVisible()) {
            closeNavigation()
        }
        // In page mode the page toolbar is forced visible, except on tablets in full screen, where
        // auto-hide controls it.
        if (pageMode && (!userSettings.fullScreen || !DeviceUtils.isTablet())) {
            val view: View = pageToolbar!!
            view.visibility = View.VISIBLE
        }
        // On the first spread of a double-page layout, the tablet panel slides back to its first
        // state.
        if (isNavigationVisible() && pageModeApplied && !isSinglePageMode()) {
            val panel = mPageView
            if (panel != null && currentPageIndex == 1) {
                panel.slideToState(0, true)
            }
        }
        (downloadProgress!!.layoutParams as ViewGroup.MarginLayoutParams).bottomMargin =
            DeviceUtils.dpToPx(if (DeviceUtils.isTablet() && pageSlider!!.state.opened) 34 else -6)
    }

    /**
     * Rebuilds which actions a panel offers for the current mode.
     */
    fun updateNavigationActions(panel: NewspaperViewNavigationPanel?, pageMode: Boolean, smartViewSupported: Boolean) {
        if (panel == null) {
            return
        }
        // Every action starts hidden, so any action not re-enabled below stays hidden.
        for (view in panel.actionViews) {
            view.visibility = View.GONE
        }
        panel.setActionVisibility(ToolbarItem.ToolbarAction.PageView, smartViewSupported)
        panel.setActionVisibility(ToolbarItem.ToolbarAction.TextView, smartViewSupported)
        panel.setActionVisibility(ToolbarItem.ToolbarAction.Radio, issue!!.isRadioSupported())
        panel.setActionVisibility(ToolbarItem.ToolbarAction.Favorites,
            currentCatalogItem != null && appConfig!!.featureFlags.isFavouriteEnabled && AppComponent3.current().serviceManager.getServices().none { it.active })
        val newspaper = currentCatalogItem
        panel.setIsFavorite(newspaper != null && newspaper.isFavorite)
        // Font size actions appear only in flow mode.
        if (!pageMode) {
            panel.setActionVisibility(ToolbarItem.ToolbarAction.FontIncrease, true)
            panel.setActionVisibility(ToolbarItem.ToolbarAction.FontDecrease, true)
        }
        panel.setActionVisibility(ToolbarItem.ToolbarAction.More, true)
        panel.updateTabColors(pageMode)
    }

    /**
     * Places the web viewer beside the first or last spread and loads the matching content.
     */
    fun positionWebViewer() {
        val renderView = getCurrentRenderView()
        val layout = issue!!.articleRegions
        // Without a layout, it retries every 250 ms until the layout arrives.
        if (layout == null) {
            HandlerUtils.init()
            HandlerUtils.mainHandler.postDelayed(ViewActionRunnable(this, 0), 250L)
            return
        }
        val issuePages = layout.getPages(false)!!.size
        val state = renderView!!.renderViewState
        // A render view whose parent has no web viewer leaves nothing to place.
        val webViewer = (renderView.parent as NewspaperRenderView).findViewById<WebViewerLayout>(R.id.webview) ?: return
        webViewer.pivotX = 0f
        webViewer.pivotY = 0f

        var type = FilterPredicate.NONE
        val viewportWidth: Int
        // A zero content width means the page is not laid out yet, so it retries after 250 ms.
        if (renderView is DoublePageNewspaperView) {
            val contentWidth = renderView.displayBox.contentWidth
            if (contentWidth == 0) {
                HandlerUtils.init()
                HandlerUtils.mainHandler.postDelayed(ViewActionRunnable(this, 0), 250L)
                return
            }
            viewportWidth = renderView.displayBox.getScaledWidth(1f)
            val page = currentPageIndex
            // With 20 pages, page 1 is placed at the view's left with the page scale and typed as
            // the first page. Pages 19 and 20 go after the content and are typed as the last page.
            // Page 2 goes at the previous sibling and page 18 at the middle of the next sibling.
            // Any other page hides the viewer.
            if (page <= 1) {
                webViewer.scaleX = state.scale
                webViewer.scaleY = state.scale
                webViewer.translationX = renderView.x
                webViewer.translationY = (renderView.paddingTop + state.offsetY).toFloat()
                type = FilterPredicate.PAGE_0
            } else if (page >= issuePages - 1) {
                webViewer.scaleX = state.scale
                webViewer.scaleY = state.scale
                webViewer.translationX = renderView.x + contentWidth
                webViewer.translationY = (renderView.paddingTop + state.offsetY).toFloat()
                type = FilterPredicate.PAGE_N1
            } else if (page == 2) {
                webViewer.translationX = renderView.siblingPrevX
                type = FilterPredicate.PAGE_0
            } else {
                if (page != issuePages - 2) {
                    webViewer.visibility = View.GONE
                    return
                }
                webViewer.translationX = renderView.siblingNextWidth / 2f + renderView.siblingNextX
                type = FilterPredicate.PAGE_N1
            }
        } else if (renderView is SinglePageNewspaperView) {
            if (renderView.displayBox.contentWidth == 0) {
                HandlerUtils.init()
                HandlerUtils.mainHandler.postDelayed(ViewActionRunnable(this, 0), 250L)
                return
            }
            viewportWidth = renderView.displayBox.getScaledWidth(1f)
            val model = renderView.currentPage
            // A single-page view places the viewer only on an edge page, scaled and offset like
            // the first spread.
            if (model is EdgePage) {
                webViewer.scaleX = state.scale
                webViewer.scaleY = state.scale
                webViewer.translationX = renderView.x
                webViewer.translationY = (renderView.paddingTop + state.offsetY).toFloat()
                type = FilterPredicate.PAGE_0
            } else {
                val page = currentPageIndex
                if (page > 1 || page < issuePages - 1) {
                    webViewer.visibility = View.GONE
                    return
                }
            }
        } else {
            viewportWidth = 0
        }

        // Content reloads only when it was hidden or its type changed. This avoids a reload on
        // every scroll.
        if (webViewer.visibility == View.GONE || pageLayoutType != type) {
            webViewer.visibility = View.VISIBLE
            pageLayoutType = type
            webViewer.layoutParams.width = viewportWidth
            webViewer.loadPageContent(type)
        }
    }

    /**
     * Loads highlights for the pages now on screen once per issue, off the main thread, and
     * redraws when done.
     */
    fun loadHighlights() {
        val signedIn = AccountState.isSignedIn()
        // Guest mode means not signed in, or signed in with a guest subscription.
        val guestMode = !(signedIn && !subscriptionManager.isGuest())
        if (guestMode && !appConfig!!.reading.highlightsForGuests) {
            return
        }
        // Runs only when highlights are enabled and the issue has not loaded them yet.
        if (appConfig!!.features.highlightsEnabled && !issue!!.highlightsLoaded) {
            val pages = ArrayList<IssuePage>()
            // Only pages in the visible cells are loaded. Empty cells are skipped.
            val cells = renderView!!.displayBox.cells
            for (cell in cells) {
                val page = cell.page
                if (page != null) {
                    pages.add(page)
                }
            }
            val completables = ArrayList<Completable>()
            val item = issue!!
            val loader = HighlightLoader(item, guestMode, pages)
            completables.add(Completable.fromAction(loader))
            // The load runs on an io thread. RenderInvalidator redraws once it completes.
            val completable = Completable.concat(completables).subscribeOn(Schedulers.io())
            val observer = completable.subscribe(RenderInvalidator(this), ErrorConsumer(0, this))
            highlightDisposables.add(observer)
        }
    }

    /**
     * Copies the title to the page toolbar and to both navigation panels, whichever of them exist.
     */
    override fun setTitle(title: CharSequence?) {
        super.setTitle(title)
        val toolbar = pageToolbar
        if (toolbar != null) {
            toolbar.setTitle(title!!.toString())
        }
        val drawerPanel = mDrawerPageView
        if (drawerPanel != null) {
            drawerPanel.setTitle(title!!.toString())
        }
        val panel = mPageView
        if (panel != null) {
            panel.setTitle(title!!.toString())
        }
    }

    /**
     * Locks or unlocks the drawer to match navigation visibility.
     */
    fun updateDrawerLock() {
        val navigationVisible = if (isNavigationVisible()) 1 else 0
        val renderView = getCurrentRenderView()
        // On the first page of a tablet spread the drawer stays locked so the panel can scroll
        val unlocked = if (currentPageIndex == 1 && DeviceUtils.isTablet() && renderView != null
            && renderView.isTwoPageMode() && renderView.isFitZoom()) 0 else navigationVisible

        val drawer = drawerLayout!!
        // Flips 1 to 0 and 0 to 1. Visible navigation gives lock mode 0, and hidden navigation
        // gives 1, which also stops touches reaching the drawer.
        val lockMode = unlocked xor 1
        drawer.requestDisallowInterceptTouchEvent(lockMode != 0)
        drawerLayout!!.setDrawerLockMode(lockMode)
    }

    /**
     * Sets radio, smart view, annotation and bookmark buttons from the issue, menu options and
     * config. It creates the menu controller first if none exists.
     */
    fun updateToolbarIcons() {
        if (mMenuController == null) initActionController()
        val smartViewSupported = isSmartViewSupported()
        val options = mMenuController!!.options
        // Annotations and bookmarks need both the menu option and the bookmarks feature flag.
        val showAnnotations = options.annotationsEnabled && appConfig!!.featureFlags.isBookmarksEnabled
        val enableBookmarking = options.bookmarksEnabled && appConfig!!.featureFlags.isBookmarksEnabled
        val toolbar = pageToolbar!!
        val item = issue
        val supportsPlayback = item != null && item.isRadioSupported()
        val pages = HashSet<Int>()
        pages.add(currentPageIndex)
        val layout = issue!!.articleRegions
        var hasBookmarks = false
        if (layout != null) {
            val groups = layout.pageSets
            if (groups != null) {
                // The current page counts as bookmarked when a page set matching its number has
                // any contributors. The filled icon and primary colour show this.
                for (group in groups) {
                    if (group.matchesPageNumbers(pages)) {
                        val bookmarks = group.contributors
                        if (bookmarks != null && bookmarks.size > 0) {
                            hasBookmarks = true
                            break
                        }
                    }
                }
            }
        }

        var bookmarkColor = R.color.colorOnSecondary
        val radioButton = toolbar.listenButton
        if (radioButton != null) {
            // Radio shows only when smart view is supported and the issue supports radio. An
            // offline or missing service greys out its tint.
            val radioVisible = smartViewSupported && supportsPlayback
            radioButton.isEnabled = radioVisible
            radioButton.visibility = if (radioVisible) View.VISIBLE else View.GONE
            val service = AppComponent3.current().serviceManager.currentService
            if (service != null && !service.offline) {
                DrawableTint(radioButton, toolbar, R.color.colorOnSecondary)
            } else {
                DrawableTint(radioButton, toolbar, R.color.colorTextSecondary)
            }
        }
        val smartButton = toolbar.switchToSfButton
        if (smartButton != null) {
            val divider = toolbar.switchToSfSpace
            if (divider != null) {
                if (smartViewSupported) {
                    smartButton.visibility = View.VISIBLE
                    divider.visibility = View.VISIBLE
                } else {
                    smartButton.visibility = View.GONE
                    divider.visibility = View.GONE
                }
            }
        }
        val annotationButton = toolbar.annotationButton
        if (annotationButton != null) {
            annotationButton.visibility = if (showAnnotations) View.VISIBLE else View.GONE
        }
        val bookmarkButton = toolbar.bookmarkButton
        if (bookmarkButton != null) {
            bookmarkButton.visibility = if (!enableBookmarking) View.GONE else View.VISIBLE
            val icon = if (hasBookmarks) R.drawable.ic_bookmark_filled else R.drawable.ic_bookmark
            if (hasBookmarks) {
                bookmarkColor = R.color.colorPrimary
            }
            if (enableBookmarking) {
                bookmarkButton.setImageResource(icon)
                bookmarkButton.setColorFilter(ContextCompat.getColor(toolbar.context, bookmarkColor))
            }
        }
    }

    @Suppress("FunctionName")
    private fun DrawableTint(button: ImageView, toolbar: PageViewToolbar, color: Int) {
        DrawableCompat.setTint(button.drawable, ContextCompat.getColor(toolbar.context, color))
    }

    /**
     * Installed on each render view by setupRenderView. It turns taps, link hits and page changes
     * into actions of this activity.
     */
    inner class RenderViewListener : BaseRenderView.ViewListener {
        /**
         * Opens the article menu at the tap point. It also runs for an empty spot when the config
         * allows it.
         */
        fun onArticleTapped(article: Article?, point: PointF, index: Int) {
            val view = this@NewspaperView
            // Requires a live activity and an existing menu controller.
            if ((article != null || view.appConfig!!.readingSettings.showLongTapMenuForEmptyArticle) && !view.isFinishing && view.mMenuController != null) {
                if (!view.isFinishing) {
                    val dialog = view.mMenuController
                    if (dialog != null) {
                        dialog.listener = NewspaperViewListener(view, article, index)
                    }
                }
                view.renderView!!.setHighlightCurrentArticle(true, article)
                view.readingStats!!.lastInteraction = System.currentTimeMillis()
                val enabled: Boolean = AppComponent3.current().remoteConfig.translation.isEnabled()
                val dialog = view.mMenuController!!
                val options = dialog.options
                val translationEnabled = options.translationAllowed
                // When the remote switch and the option differ, their AND is false. This step can
                // only turn translation off: allowed true with remote false gives false, and
                // allowed false stays false.
                if (translationEnabled != enabled) {
                    options.translationAllowed = enabled and translationEnabled
                }
                // A 1x1 view at the tap point replaces any previous anchor, and the menu attaches
                // to it.
                view.highlightAnchor?.let { view.windowContainer!!.removeView(it) }
                view.highlightAnchor = View(view)
                view.highlightAnchor!!.x = point.x
                view.highlightAnchor!!.y = point.y
                view.highlightAnchor!!.layoutParams = FrameLayout.LayoutParams(1, 1)
                view.windowContainer!!.addView(view.highlightAnchor)
                val actionsDialog = view.mMenuController!!
                actionsDialog.anchorView = view.highlightAnchor
                actionsDialog.showForPage(article, null, point.x.toInt(), point.y.toInt(), index)
            }
        }

        /**
         * Follows a tapped link. Non-action links are handled first. Action links are dispatched
         * by type name, ignoring case. Failures are logged and reported with the issue and link.
         */
        fun onLinkTapped(link: Any?) {
            val view = this@NewspaperView
            try {
                // Article links and page links turn to their page, rounded to the even left page
                // in double-page mode. Article links also zoom to the article, but only when the
                // page changes.
                if (link !is ActionLink) {
                    if (link is ArticleLink) {
                        try {
                            val article = link.article
                            var page = article.photo.pageIndex
                            if (page > 1 && !view.isSinglePageMode()) {
                                page -= page % 2
                            }
                            if (page != view.currentPageIndex) {
                                view.currentPageIndex = page
                                view.issue!!.setCurrentPage(page, true)
                                view.renderView!!.setCurrentPage(view.getCurrentPageModel())
                                view.renderView!!.zoomToArticle(article)
                            }
                        } catch (e: Exception) {
                            Logger2.log(e)
                        }
                        return
                    }
                    if (link is PageLink) {
                        try {
                            var page = link.page
                            if (page > 1 && !view.isSinglePageMode()) {
                                page -= page % 2
                            }
                            if (page != view.currentPageIndex) {
                                view.currentPageIndex = page
                                view.issue!!.setCurrentPage(page, true)
                                view.renderView!!.setCurrentPage(view.getCurrentPageModel())
                            }
                        } catch (e: Exception) {
                            Logger2.log(e)
                        }
                        return
                    }
                    if (link is Article) {
                        view.openArticle(link)
                        return
                    }
                    if (link is AnalyticsEvent) {
                        view.openMediaElement(link)
                    }
                    return
                }
                // Phone uses the primary value, email the secondary value, URL the primary value,
                // and page parses the secondary value. Any other type is ignored.
                val type = link.type
                if (type.equals("Phone", ignoreCase = true)) {
                    try {
                        view.startActivity(Intent("android.intent.action.DIAL",
                            Uri.fromParts("tel", link.primaryValue.value as String, null)))
                    } catch (e: Exception) {
                        Logger2.log(e)
                    }
                    return
                }
                if (type.equals("Email", ignoreCase = true)) {
                    try {
                        view.startActivity(Intent("android.intent.action.SENDTO",
                            Uri.fromParts("mailto", link.secondaryValue.value as String, null)))
                    } catch (e: Exception) {
                        Logger2.log(e)
                    }
                    return
                }
                if (type.equals("Url", ignoreCase = true)) {
                    val value = link.primaryValue.value as String
                    NavigationRouter.openLink(view, value)
                    return
                }
                if (type.equals("Page", ignoreCase = true)) {
                    try {
                        var page = Integer.parseInt(link.secondaryValue.value as String)
                        if (page > 1 && !view.isSinglePageMode()) {
                            page -= page % 2
                        }
                        if (page != view.currentPageIndex) {
                            view.currentPageIndex = page
                            view.issue!!.setCurrentPage(page, true)
                            view.renderView!!.setCurrentPage(view.getCurrentPageModel())
                        }
                    } catch (e: Exception) {
                        Logger2.log(e)
                    }
                }
            } catch (e: Throwable) {
                Logger2.log(e)
                view.errorReporter.report(Throwable(e.message + " newspaper=" + view.issue + "  Link=" + link))
            }
        }

        /**
         * Handles a new page from the render view: stats, media, title, tracking, highlights,
         * toolbar timing, and per-change analytics.
         */
        fun onPageChanged(page: IssuePage?) {
            if (page == null) {
                return
            }
            val view = this@NewspaperView
            // Compared before the index updates. A repeat report of the same page skips the
            // change-only steps below.
            val pageChanged = view.currentPageIndex != page.pageIndex
            view.currentPageIndex = page.pageIndex
            page.markViewed()
            view.updateReadingStats()
            view.pauseMediaElements()
            view.pageToolbar!!.updateTitle(!view.isSinglePageMode())
            val pageNumber = page.pageIndex
            val descriptor = view.issue!!.getIssueInfo()
            val tracker = view.articleTracker
            tracker.trackPage(pageNumber, descriptor)
            val current = view.renderView
            // A double-page spread with both sides filled also tracks the right page: showing page
            // 4 tracks 4 and 5.
            if (current is DoublePageNewspaperView && !current.displayBox.isLeftEmpty() && !view.renderView!!.displayBox.isRightEmpty()) {
                tracker.trackPage(page.pageIndex + 1, view.issue!!.getIssueInfo())
            }
            view.loadHighlights()
            // With a PDF controller, a page without a loaded document keeps the toolbar shown and
            // cancels its hide. A changed page on a phone hides it at once. Otherwise it hides
            // after 3 seconds.
            val pdf = view.pdfController
            if (pdf != null) {
                val document = pdf.getDocument(view.currentPageIndex, false)
                val hideRunnable = view.hideToolbarRunnable
                if (document == null) {
                    view.setToolbarVisible(true)
                    HandlerUtils.init()
                    HandlerUtils.mainHandler.removeCallbacks(hideRunnable)
                } else if (pageChanged && !DeviceUtils.isTablet()) {
                    view.focusRenderView()
                } else {
                    HandlerUtils.init()
                    HandlerUtils.mainHandler.postDelayed(hideRunnable, 3000L)
                }
            }
            // Only a real change hides the panel, refreshes icons and sends the click event.
            if (pageChanged) {
                view.mPageView?.hidePanel()
                view.updateToolbarIcons()
                val item = view.issue
                if (item != null) view.analytics.onNewspaperClicked(view, item)
                val handler = view.mHandler
                // Any earlier impression not yet counted is dropped. The new one counts after the
                // configured threshold in milliseconds.
                handler.removeCallbacksAndMessages(null)
                handler.postDelayed(PageViewedRunnable(1, view), view.appConfig!!.readingSettings.pageviewImpressionThreshold.toLong())
            }
            // The soft keyboard is hidden on every page report.
            view.inputMethodManager!!.hideSoftInputFromWindow(view.contentContainer!!.windowToken, 0)
        }
    }

    /** What the page sliders hold of the reader. */
    class PageSliderListener(view: NewspaperView) : NewspaperHook(view)

    /** The activity an error dialog belongs to: cancelling the dialog closes it. */
    open class ErrorDialogCallback(@JvmField val activity: Activity)

    /** Shows the reader's storage error (once built, the same dialog again) for [view]. */
    class StorageErrorListener(@JvmField val view: NewspaperView) : ErrorDialogCallback(view)

    /**
     * When the observed value changes, the title and toolbar state are refreshed.
     */
    open inner class TitleRefresher : ChangeObserver() {
        override fun onChanged() {
            setTitle(screenTitle)
            updateToolbarState()
        }
    }

    /**
     * Static helpers and state that must outlive one activity instance.
     */
    companion object {

        /**
         * Holds an article id across recreate(). onCreate moves it to articleId and clears it.
         */
        @JvmField
        var pendingArticleId: String? = null

        /**
         * Runs once after a configuration change has laid out the render view.
         */
        @JvmStatic
        fun relayoutAfterConfigChange(view: NewspaperView) {
            val menu = view.actionDialog
            if (menu != null && menu.isShowing) {
                view.actionDialog!!.dismiss()
                view.actionDialog = null
                HandlerUtils.init()
                HandlerUtils.mainHandler.postDelayed(ReaderRefreshRunnable(view), 250L)
            }

            // The flag is set only around the mode switch, so media on the current page re-lays
            // out instead of being detached.
            view.relayoutPending = true
            view.updateDoublePageMode()
            view.relayoutPending = false
            // The tooltip is rescheduled one second later for the new layout.
            view.helpLabel!!.schedule(1000L)
            // The toolbar state refreshes 250 ms later, and only while the drawer layout is shown.
            if (view.drawerLayout!!.isShown) {
                HandlerUtils.init()
                HandlerUtils.mainHandler.postDelayed({ view.updateToolbarState() }, 250L)
            }
            view.updateNavigationPanel()
        }

        /**
         * Returns 0 when the navigation panel is disabled. onCreate uses this as the stub's width.
         */
        @JvmStatic
        fun navigationPanelWidth(): Int {
            return if (AppComponent3.current().appConfiguration.readingSettings.isNavigationPanelEnabled)
                AppComponent3.current().context.resources.getDimensionPixelOffset(R.dimen.newspaper_view_navigation_panel_width)
            else 0
        }
    }
}
