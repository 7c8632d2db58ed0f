package com.evsanor.pressreader.android.oem

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.ViewCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import analytics3.CompositeAnalyticsTracker
import app.articledetails.BaseController
import app.context.NavigationBarController
import app.context.NavigationRouter
import app.context.RouterHost
import app.api.ArticleRequests
import app.api.FirstArticleParser
import app.di.AppComponent3
import app.di.AppContext
import app.drawable.OnboardingFragment
import app.gallery.SleepAwareActivity
import app.handlers.AuthorizationManager2
import app.issues.UserProfileRepository
import app.library.FreeTrialFragment
import app.library.SplashFragment
import app.library.SplashFragment2
import app.listeners.DialogOnClickListener
import app.main.DialogDismissListener
import app.main.MainActionHandler
import app.main.MainStartupCallback
import app.main.MirovikPopupHandler
import app.main.NavigationResetListener
import app.main.NavigationStateObserver
import app.main.OpenArticleAction
import app.main.WindowInsetsPadder
import app.mirovik.MirovikPopupPresenter
import app.mirovik.PopupHost
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import app.settings3.SettingsStore
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceCache
import com.google.gson.JsonElement
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import library.MyLibrary

/**
 * The app's main activity, the launcher: it hosts the splash and then the app's screens in its
 * fragment container, under the navigation bar, with a second router over them for dialogs. On
 * create it starts the device authorization; MainStartupCallback runs the start-up steps when it
 * answers, and the splash view model's states and events move the screen on.
 */
class Main : SleepAwareActivity(), RouterHost, PopupHost, SplashFragment2.SplashCallbacks, FreeTrialFragment.Callbacks, OnboardingFragment.ContinueListener {

    companion object {
        /** Read by StartupTask so that this class is initialized before the start-up work. */
        @JvmField
        var clinitMarker = 0
    }

    // Request codes of the screens the start opens for a result.
    val signUpRequestCode = 1001
    val authorizationRequestCode = 1002
    val onboardingRequestCode = 1003
    val onboardingIntroRequestCode = 1004
    val freeTrialRequestCode = 1005

    /** The subscriptions of the start-up steps, ended with the activity. */
    val disposables = CompositeDisposable()

    /** A dialog shown and not yet answered (its listeners clear it). */
    var pendingDialog: Dialog? = null

    /** The dialog that tells the user the start failed, with a retry. */
    var statusDialog: Dialog? = null

    /** Shown while the device authorization runs. */
    var progressDialog: Dialog? = null

    lateinit var navigationBarContainer: View

    val serviceManager: ServiceCache get() = AppComponent3.current().serviceManager
    val userSettings: SettingsStore get() = AppComponent3.current().userSettings
    val generalInfo: DeviceIdentity get() = AppComponent3.current().preferences
    val analyticsTracker: CompositeAnalyticsTracker get() = AppComponent3.current().eventStorage
    val navigationController: NavigationRouter get() = AppComponent3.current().libraryCache
    val myLibraryCatalog: MyLibrary get() = AppComponent3.current().pressManager
    val oemParams get() = appConfiguration().oemBuildParams
    val navigationBarController: Lazy<NavigationBarController> = lazy { AppComponent3.current().libraryProvider }

    lateinit var viewModel: SplashViewModel
    lateinit var authorizationManager: AuthorizationManager2
    lateinit var userProfileRepository: UserProfileRepository
    lateinit var mirovikPopupPresenter: MirovikPopupPresenter
    private lateinit var mainRouterFragment: RouterFragment
    lateinit var dialogRouterFragment: RouterFragment

    fun appConfiguration(): AppConfig = AppComponent3.current().appConfiguration

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        navigationBarContainer = findViewById(R.id.navigation_bar)
        // The navigation bar keeps clear of the system bars.
        ViewCompat.setOnApplyWindowInsetsListener(navigationBarContainer, WindowInsetsPadder())
        mainRouterFragment = router(R.id.fragment_container_view, "main_router")
        dialogRouterFragment = router(R.id.dialog_container_view, "dialog_router")
        // The splash is the main router's root until the start is done.
        if (mainRouterFragment.getChildFragmentCount() == 0) {
            mainRouterFragment.addFragment(SplashFragment().apply { callbacks = this@Main }, null) {}
        }

        userProfileRepository = AppContext.current().userProfileRepositoryProvider.get()
        mirovikPopupPresenter = MirovikPopupPresenter().apply {
            context = this@Main
            popupHost = this@Main
        }
        disposables.add(AppComponent3.current().searchProvider.subscribe(MirovikPopupHandler(this)))

        viewModel = ViewModelProvider(this, object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T = SplashViewModel(
                appConfiguration(), userSettings, serviceManager, AppComponent3.current().statisticsProvider
            ) as T
        })[SplashViewModel::class.java]
        val actionHandler = MainActionHandler(this)
        viewModel.events.observe(this, Observer { actionHandler(it) })

        analyticsTracker.onMainCreated(this)

        // The device authorization starts the app; its answer runs the start-up steps.
        authorizationManager = AuthorizationManager2(this, true)
        val startupCallback = MainStartupCallback(this)
        authorizationManager.resultListener = AuthorizationManager2.ResultListener { service, isAutoLogin ->
            startupCallback.onResult(service, isAutoLogin)
            observeSplash()
        }
        setProgressVisible(true)
        authorizationManager.authorizeWithCode()
    }

    /**
     * The splash's states move the screen on (a closed splash opens the main screen) once the
     * device authorization has given the app its service: the screens behind the splash read it.
     */
    private fun observeSplash() {
        if (serviceManager.activeService() != null && !viewModel.splashState.hasObservers()) {
            viewModel.splashState.observe(this, NavigationStateObserver(this))
        }
    }

    override fun onDestroy() {
        disposables.clear()
        progressDialog?.dismiss()
        statusDialog?.dismiss()
        pendingDialog?.dismiss()
        super.onDestroy()
    }

    private fun router(containerId: Int, tag: String): RouterFragment {
        (supportFragmentManager.findFragmentByTag(tag) as? RouterFragment)?.let { return it }
        val router = RouterFragment()
        supportFragmentManager.beginTransaction().add(containerId, router, tag).commitNow()
        return router
    }

    override fun getRouter(): RouterFragment? =
        if (isDialogRouterActive()) dialogRouterFragment else mainRouterFragment

    override fun getParentRouter(): RouterFragment? = mainRouterFragment

    override fun onActivityResult3(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The answer of a screen started on the activity itself (a sign-in provider's) goes to the
     * screen on top of the router, as the reader's activity hands it on (NewspaperView).
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        getRouter()?.topFragment?.onActivityResult(requestCode, resultCode, data)
    }

    fun getMainRouterFragment(): RouterFragment? = mainRouterFragment

    /** The first screen of the main router: the splash until the start is done. */
    fun getRootFragment(): BaseController? = mainRouterFragment.getChildFragments().firstOrNull() as? BaseController

    fun isDialogRouterActive(): Boolean = dialogRouterFragment.hasChildFragments()

    /** The screen on top of the router the user sees. */
    fun getCurrentController(): BaseController? =
        (getRouter()?.topFragment as? BaseController)?.takeIf { it !is RouterFragment }

    fun setProgressVisible(visible: Boolean) {
        if (visible) {
            if (progressDialog == null) {
                progressDialog = ProgressDialog(this).apply {
                    setMessage(getString(R.string.splash_loading))
                    setCancelable(false)
                }
            }
            progressDialog?.show()
        } else {
            progressDialog?.dismiss()
            progressDialog = null
        }
    }

    /** Tells the user the start failed; retrying starts the device authorization again. */
    fun showStatusDialog() {
        statusDialog = AlertDialog.Builder(this)
            .setMessage(R.string.error_connection)
            .setCancelable(false)
            .setPositiveButton(R.string.btn_retry, DialogOnClickListener(1, this))
            .show()
        pendingDialog = statusDialog
    }

    /** The status dialog's retry. */
    fun handleDialogAction() {
        statusDialog = null
        setProgressVisible(true)
        authorizationManager.authorizeWithCode()
    }

    /** The splash's answer once the start-up steps are done (RunnableDispatcher). */
    fun continueStartup() {
        viewModel.skipSplash()
    }

    /** Called when the splash closes: the navigation bar and the main screen come up. */
    fun showMainContent() {
        if (navigationBarController.value.isEnabled()) {
            navigationBarController.value.setupNavigationBar(mainRouterFragment, this, navigationBarContainer as android.view.ViewGroup)
        }
        navigationController.openMainScreen(mainRouterFragment)
    }

    /** Opens the deep link the activity was started with, if any. */
    fun handleIntent(intent: Intent?) {
        val uri = intent?.data ?: return
        // The start-up steps and the closing splash both hand the launch intent on: its link opens once.
        if (intent === handledIntent) return
        handledIntent = intent
        disposables.add(
            AppContext.current().deepLinkResolverProvider.get().resolve(uri)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ref -> ref.value?.let { navigationController.handleDeepLink(mainRouterFragment, getRouter(), it) } },
                    { })
        )
    }

    private var handledIntent: Intent? = null

    /** True once the splash has closed; popups wait for it. */
    var startupComplete = false

    /** The start is done: a hotspot popup that came meanwhile is shown now. */
    fun onStartupComplete() {
        startupComplete = true
        mirovikPopupPresenter.pendingPopup?.let {
            mirovikPopupPresenter.pendingPopup = null
            mirovikPopupPresenter.presentPopup(it, true)
        }
    }

    override fun getPresenter(): MirovikPopupPresenter = mirovikPopupPresenter

    override fun isReady(): Boolean = startupComplete && !isFinishing

    /** Opens the article a deep link names, in the dialog router. */
    fun openArticleById(articleId: String): Completable {
        val service = serviceManager.activeService() ?: return Completable.complete()
        @Suppress("UNCHECKED_CAST")
        return (ArticleRequests.buildArticlesRequest(service, hashSetOf(articleId), "text", null) as Single<JsonElement>)
            .map(FirstArticleParser())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess { OpenArticleAction(this).invoke(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /** The saved account was signed out elsewhere: the user signs in again. */
    fun onUserAccountRemoved() {
        SplashViewModel.showAuthorization(viewModel)
    }

    /** The saved service was removed: the start begins again with a new device authorization. */
    fun onServiceRemoved() {
        authorizationManager.authorizeWithCode()
    }

    /** No catalog could be had: the start goes on, and the user may turn to the issues. */
    fun onCatalogUnavailable() {
        pendingDialog = AlertDialog.Builder(this)
            .setMessage(R.string.main_catalog_unavailable)
            .setPositiveButton(R.string.main_show_issues, NavigationResetListener(this))
            .setNegativeButton(android.R.string.cancel, DialogDismissListener(this))
            .show()
    }

    override fun onSplashShown() {
        analyticsTracker.onSplashShown()
    }

    override fun onTryForFree() {
        continueStartup()
    }

    override fun onSignIn() {
        navigationController.openAuthorization(mainRouterFragment, null, authorizationRequestCode)
    }

    override fun onFragmentResult(fragment: BaseController, requestCode: Int, intent: Intent?): Boolean {
        if (requestCode == authorizationRequestCode || requestCode == signUpRequestCode
            || requestCode == onboardingRequestCode || requestCode == onboardingIntroRequestCode) {
            continueStartup()
            return true
        }
        return false
    }

    override fun onSplashHidden() {
    }

    override fun onSubscribe() {
        navigationController.openSubscriptions(mainRouterFragment)
    }

    override fun onContinueTrial() {
        continueStartup()
    }

    override fun onMaybeLater() {
        continueStartup()
    }

    /** The onboarding intro's continue: the start goes on. */
    override fun onContinue() {
        continueStartup()
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val router = getRouter()
        if (router == null || !router.handleBack()) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
        }
    }
}
