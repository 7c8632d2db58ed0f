/*
 * Turns navigation requests from screens, deep links and Java callers into fragment transactions
 * on a RouterFragment, Activity starts or browser launches. Most methods build an arguments
 * Bundle, get a screen from the injected FragmentFactory and hand it to the router. The router
 * either adds it with addFragment or addFragmentIfAdded, swaps it in with replaceFragment, or on
 * tablets shows it as a dialog in the router's childFragmentManager. Many short methods only
 * forward to a core method under the name a caller uses, and handleDeepLink maps each DeepLinkItem
 * to one of those core methods. Most router parameters are nullable, and a null router makes the
 * transaction a no-op.
 */
package app.context

import pdf.PdfDocumentController
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.files.setScaleOrSlideAnimations
import app.article2.Article
import app.listeners.GiftedIssueCampaignFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.NewspaperFilter
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import com.evsanor.pressreader.android.core.catalog.createBooksFilter
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import com.evsanor.pressreader.android.flow.base.FlowRouterFragment
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import dimens.DeviceUtils
import app.devicemanagement.DeviceManagementFragment
import app.di.AppComponent3 as AppComponent
import factory.FragmentFactory
import feed.ArticleListLoader
import app.handlers.AuthorizationManager2
import library.MyLibraryItem
import logging.Logger2
import app.publications.ui.SearchFragment
import app.article3.ArticleOrigin
import app.core.NoOpFragmentLambdaB
import app.core.ServiceReachability
import app.core.SuccessAdapter
import app.settings3.AppConfig
import app.download2.TranslationLanguages.Language
import app.articledetails.ArticleDetailsFragment
import app.articledetails.BaseController
import app.articledetails.BaseDialogFragment
import app.articledetails.WebViewerFragment
import java.text.SimpleDateFormat
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Subclasses supply the intents, the tag scheme and the screens that differ (home, feed, sections,
 * article detail), while this class holds the shared routing. The constructor's context is used
 * only by handleDeepLink's Reader case to start an activity, because the other methods take their
 * own context parameters. serviceReachability and appConfiguration steer openSearch, openLoginPage
 * and openPaymentOptions.
 */
abstract class NavigationRouter(
    val context: Context,
    val serviceManager: ServiceCache,
    val serviceReachability: ServiceReachability,
    val appConfiguration: AppConfig,
    val fragmentFactory: FragmentFactory
) {
    /**
     * Holds objects handed between screens by key. buildSharedObjectBundle stores each object
     * under its hashCode and puts that key in the bundle, so the receiving screen can fetch the
     * object from here. Within this class entries are only added, never removed, and an object
     * whose hashCode equals an earlier one's replaces it.
     */
    val sharedObjects = HashMap<Int, Any>()

    abstract fun createMainIntent(): Intent

    abstract fun createLoginIntent(): Intent

    /**
     * getFragmentTag feeds this a fragment's own class and arguments, so the tag follows from
     * both.
     */
    abstract fun buildFragmentTag(fragmentKlass: Class<*>?, arguments: Bundle?): String

    abstract fun createReaderIntent(item: MyLibraryItem): Intent

    fun getFragmentTag(fragment: BaseController): String =
        buildFragmentTag(fragment.javaClass, fragment.arguments)

    abstract fun tryOpenWithApp(context: Context?, router: RouterFragment?): Boolean

    fun searchMapByQuery(router: RouterFragment?, query: String?)
    {
        // The query goes in under "search", the same key the HotSpotMap deep link fills along with
        // its map bounds.
        showHotSpotMap(router, bundleOf("search" to query))
    }

    /** The hotspot map searched for the query given (an empty one shows the whole map). */
    fun openHotspots(router: RouterFragment?, query: String?) = searchMapByQuery(router, query)

    fun showHotSpotMap(router: RouterFragment?, arguments: Bundle)
    {
        // The switch is read from AppComponent.current()'s configuration, not from the
        // appConfiguration passed to the constructor. When the switch is off the call returns
        // before any fragment is made, so a hotspot deep link then does nothing.
        if (!AppComponent.current().appConfiguration.navigationOptions.isHotSpotMapEnabled)
            return

        val fragment = fragmentFactory.newCatalogFragment(arguments)
        // The fragment is tagged through getFragmentTag, so the tag comes from the catalog
        // fragment's class and these arguments. The fragment is built even when the router is
        // null.
        router?.addFragmentIfAdded(fragment, getFragmentTag(fragment))
    }

    /**
     * This is a hook that subclasses may override; the base does nothing, so callers can call it
     * unconditionally.
     */
    open fun onFragmentReady(router: RouterFragment?)
    {
        // do nothing by default
    }

    abstract fun openHomeFeedSection(router: RouterFragment?, section: HomeFeedSection?)

    /**
     * The FlowRouterFragment overload of openHomeFeedSection forwards here, passing its category
     * in the date position.
     */
    abstract fun openFlowSection(router: FlowRouterFragment?, section: HomeFeedSection?, date: String?)

    /** A home feed section opened from the flow, under the category given (the flow's section). */
    fun openHomeFeedSection(router: FlowRouterFragment?, section: HomeFeedSection?, category: String?) =
        openFlowSection(router, section, category)

    abstract fun openSection(router: RouterFragment?, screenName: String?)

    /**
     * This is the core of the order routes: openNewOrder, openNewOrderByDate, openIssues, the
     * six-parameter overload and the NewOrder deep link all end here.
     */
    fun openNewOrderPage(
        router: RouterFragment?, newOrderCid: String?, titleText: String?,
        newOrderDate: String?, forceDownload: Boolean, requestCode: Int, issueTitle: String? = null,
        showSubscribeButton: Boolean = true,
        reloadMode: Boolean = false, reloadCatalog: Boolean = false
    ) {

        // A requestCode of -1 is stored as a null "requestForResult" rather than left out, which
        // differs from the routes that put the int only when the code is not -1. For example, 7
        // stores 7 and -1 stores null. showSubscribeButton goes in as "subscribe_button_enabled"
        // and reloadMode as "edition_mode".
        val arguments = bundleOf(
            "new_order_cid" to newOrderCid,
            "subscribe_button_enabled" to showSubscribeButton,
            "service_name" to titleText,
            "new_order_date" to newOrderDate,
            "forceDownload" to forceDownload,
            "requestForResult" to (if (requestCode == -1) null else requestCode),
            "title" to issueTitle,
            "edition_mode" to reloadMode,
            "reloadCatalog" to reloadCatalog
        )

        val fragment =
            fragmentFactory.createNewOrder(arguments)
        // The fragment is added without a tag, unlike in showHotSpotMap, and a null router drops
        // the fragment that was just built.
        router?.addFragmentIfAdded(fragment)
    }

    abstract fun openArticleView(router: RouterFragment?, article: Article?)

    fun openPublications(
        router: RouterFragment?, filter: NewspaperFilter, showReorderButton: Boolean,
        hideSearchBar: Boolean
    ) {
        // The last flag is always false here; the PublicationsList deep link passes its
        // requiresLogin in that position instead.
        val fragment =
            fragmentFactory.newNewspaperFilterFragment(filter, showReorderButton, hideSearchBar, false)
        router?.replaceFragment(fragment)
    }

    /** The home in the mode its arguments give (no_feed: the publications without the feed). */
    fun openPublications(router: RouterFragment?, arguments: Bundle?) =
        router?.replaceFragment(fragmentFactory.newMainScreen(arguments))

    fun openFilteredSearch(router: RouterFragment?, filter: NewspaperFilter, hideSearchBar: Boolean)
    {
        // This goes through openSearch with an empty initial query, and that query is used only by
        // openSearch's offline branch.
        openSearch(router, filter, hideSearchBar, "")
    }

    fun openHomeDefault(@Suppress("SameParameterValue") router: RouterFragment?)
    {
        // Calls openHome with no request code and newTask false.
        openHome(router, null, false)
    }

    abstract fun openHome(
        router: RouterFragment?,
        @Suppress("SameParameterValue") requestCode: Int?,
        newTask: Boolean
    )

    fun openSearchPage(router: RouterFragment?)
    {
        // Opens the query screen directly with an empty query, bypassing openSearch's reachability
        // check.
        openSearchFragment(router, "")
    }

    fun openArticleWithOptions(
        router: RouterFragment?, language: Language? = null,
        article: Article?, articleListLoader: ArticleListLoader?
    ) {
        // Fixes the remaining openArticleDetail parameters: no origin, not from a stateful issue,
        // not a preview and no PdfDocumentController.
        openArticleDetail(router, language, null, false, false, article, null, articleListLoader)
    }

    fun showIssuesForContext(context: Context?)
    {
        // Finds the router from the context through RouterLookup, then starts sign-in with
        // toLocalStore and openBookmarks false and no issues result.
        showIssuesList(RouterLookup.getRouterFragment(context), false, false, null)
    }

    fun showIssuesForActivity(context: Context?)
    {
        // Behaves exactly like showIssuesForContext.
        showIssuesForContext(context)
    }

    fun showIssuesResult(context: Context?, getIssuesResponse: GetIssuesResponse?)
    {
        // This uses the router host's router instead of getRouterFragment. A null host passes a
        // null router, so nothing is shown.
        val hostContext = RouterLookup.getRouterHost(context)
        showIssuesList(hostContext?.router, false, false, getIssuesResponse)
    }

    /**
     * The three values only become arguments of showAuthorizationWithCallback, which is called
     * with no request code (-1). showSignIn, showIssuesForContext and navigate with the booleans
     * all lead here.
     */
    fun showIssuesList(
        router: RouterFragment?, toLocalStore: Boolean,
        openBookmarks: Boolean, getIssuesResponse: GetIssuesResponse?
    ) {
        val bundle = Bundle()
        bundle.putBoolean("toLocalStore", toLocalStore)
        bundle.putBoolean("open_bookmarks", openBookmarks)
        // putParcelable accepts null, so a missing response is stored as a null
        // "get_issues_result".
        bundle.putParcelable("get_issues_result", getIssuesResponse)
        showAuthorizationWithCallback(router, bundle, -1)
    }

    /**
     * This is the central sign-in route: showAuthorization, openAuthorization,
     * showAuthorizationDefault, showIssuesList and the Authorization deep link all call it.
     */
    fun showAuthorizationWithCallback(
        router: RouterFragment?, arguments: Bundle?,
        requestCode: Int = -1, target: BaseDialogFragment? = null
    ) {
        // A Bundle is created only when a request code must be stored. With -1, null arguments
        // stay null and reach the factory as null. A bundle that is passed in is changed in place,
        // so the caller's bundle gains "requestForResult".
        var argumentsBundle = arguments
        if (requestCode != -1) {
            if (argumentsBundle == null) {
                argumentsBundle = Bundle()
            }
            argumentsBundle.putInt("requestForResult", requestCode)
        }
        val dialog = fragmentFactory.newHomePageFragment(argumentsBundle)
        // The target is set only when one is given; a null target leaves the dialog as the factory
        // returned it.
        if (target != null) {
            dialog.setTargetFragment(target)
        }

        // This is the tablet/phone split that recurs through this class. On a tablet the screen is
        // shown as a dialog in the router's childFragmentManager under a fixed tag. On a phone it
        // goes through addFragment with no tag and NoOpFragmentLambdaB as the transaction
        // callback.
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "AuthorizationFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    fun showPersonalInfoEditor(router: RouterFragment?, arguments: Bundle?) {
        // Uses the same tablet/phone split, and both personal info editors share the
        // "EditPersonalInfoFragment" dialog tag.
        val dialog = fragmentFactory.createPersonalInfoEditor(arguments)
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "EditPersonalInfoFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    fun showEditPersonalInfo(router: RouterFragment?, arguments: Bundle?) {
        // The dialog comes from createEditPersonalInfo rather than createPersonalInfoEditor, but
        // the tag and split are the same as in showPersonalInfoEditor.
        val dialog = fragmentFactory.createEditPersonalInfo(arguments)
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "EditPersonalInfoFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    fun showComments(
        context: Context, article: Article, origin: String?,
        showCatalog: Boolean, listener: SuccessAdapter?
    ) {
        // This method takes a Context instead of a router and looks the router up itself. The
        // listener is set before either showing path, so it is in place both on tablets and
        // phones.
        val dialog = fragmentFactory.newCommentsFragment(article, origin, showCatalog)
        dialog.listener = listener
        // If no router is found for the context, the dialog is built but never shown.
        val router = RouterLookup.getRouterFragment(context)
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "CommentsFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    fun openNewOrder(
        router: RouterFragment?, newOrderCid: String?, titleText: String?, newOrderDate: String?,
        requestCode: Int
    ) {
        // Six positional arguments match the six-parameter openNewOrderPage overload exactly, and
        // Kotlin prefers that overload to one needing defaults. That overload forwards with a null
        // issue title, so the defaults still apply: subscribe button on, reload modes off.
        openNewOrderPage(
            router, newOrderCid, titleText, newOrderDate, false, requestCode
        )
    }

    abstract fun openArticleDetail(
        router: RouterFragment?, language: Language?, origin: ArticleOrigin?,
        openedFromStatefulIssue: Boolean, isPreview: Boolean, article: Article?,
        articleActionHandler: PdfDocumentController?,
        articleListLoader: ArticleListLoader?
    )

    /**
     * Returns the login fragment it showed, or null when the managed-devices web page is opened
     * instead.
     */
    fun openLoginPage(
        router: RouterFragment?, argumentsBundle: Bundle?,
        showDialogOnTablets: Boolean
    ): DeviceManagementFragment?  {
        val oemBuildParams = appConfiguration.oemBuildParams
        val manageDevicesUrl = oemBuildParams.manageDevicesUrl
        // The web page wins only when the flag is set and the URL is non-empty. An empty URL with
        // the flag set falls through to the in-app fragment.
        if (oemBuildParams.useManageDevicesUrl && manageDevicesUrl.isNotEmpty()) {
            openWebPage(router, bundleOf("WEB_URL" to manageDevicesUrl))
            return null
        } else {
            val loginFragment = DeviceManagementFragment()
            // The arguments are attached as given, null included.
            loginFragment.arguments = argumentsBundle
            // The dialog form needs both a tablet and showDialogOnTablets. openLogin(router,
            // arguments) passes false, so it always adds a fragment, while openLogin(context)
            // passes true.
            if (DeviceUtils.isTablet() && showDialogOnTablets) {
                router?.childFragmentManager?.let { loginFragment.show(it, "AuthorizationFragment") }
            } else {
                router?.addFragment(loginFragment, null, NoOpFragmentLambdaB)
            }
            return loginFragment
        }
    }

    fun openMyLibrary(router: RouterFragment?, bundle: Bundle?) {
        // The MyLibrary deep link passes "cid" and "date" in this bundle, and openBookmarks passes
        // null.
        val fragment = fragmentFactory.newOptionsFragment(bundle)
        router?.replaceFragment(fragment, true)
    }

    /**
     * The Newsfeed deep link passes its channel explicitly, so a null channel arrives as null
     * instead of the "TopNews" default.
     */
    abstract fun openNewsfeedMode(router: RouterFragment?, argsBundle: String? = "TopNews")

    /** Opens the More screen (the navigation bar's More tab). */
    abstract fun openFeed(router: RouterFragment?)

    /** The More tab's screen (openFeed adds the more screen), as the navigation bar's click names it. */
    fun attachFragment(router: RouterFragment?) = openFeed(router)

    /**
     * Formats the date as yyyyMMdd with Locale.US, so the digits and field order do not follow the
     * device locale, and a new formatter is made per call. A null date passes a null
     * "new_order_date". openIssueOnDate, openNewspaperDetails, showNewspaper and
     * openPublicationDetails all come here.
     */
    fun openNewOrderByDate(router: RouterFragment?, newOrderCid: String?, date: Date?) {
        openNewOrder(
            router, newOrderCid, null,
            if (date == null) null else SimpleDateFormat(
                "yyyyMMdd",
                Locale.US
            ).format(date), -1
        )
    }

    fun showEmailConsent(router: RouterFragment?, target: BaseDialogFragment?) {
        // The dialog comes from newAccountFragment and follows the same target and tablet/phone
        // rules as showAuthorizationWithCallback, under the "EmailConsentFragment" tag.
        val emailConsent = fragmentFactory.newAccountFragment()
        if (target != null) {
            emailConsent.setTargetFragment(target)
        }
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { emailConsent.show(it, "EmailConsentFragment") }
        } else {
            router?.addFragment(emailConsent, null, NoOpFragmentLambdaB)
        }
    }

    /**
     * mainRouter takes the catalog, library, search, feed, books, gift and map screens. topRouter
     * takes sign-in, campaign landing, book details, new order and web pages. The Reader case uses
     * neither router and starts an activity instead. A DeepLinkItem with no branch here throws
     * IllegalStateException, so every handled kind needs its own branch.
     */
    fun handleDeepLink(
        mainRouter: RouterFragment?,
        topRouter: RouterFragment?,
        deepLinkItem: DeepLinkItem
    ) {
        when (deepLinkItem) {
            is DeepLinkItem.Authorization -> {
                val username = deepLinkItem.username
                val password = deepLinkItem.password
                val server = deepLinkItem.server
                val signInProvider = deepLinkItem.signInProvider
                // The credentials, server and provider travel as plain string arguments of the
                // sign-in screen, with no request code.
                val arguments = Bundle()
                arguments.putString("username", username)
                arguments.putString("password", password)
                arguments.putString("SERVER_URL", server)
                arguments.putString("provider", signInProvider)
                showAuthorizationWithCallback(topRouter, arguments)
            }

            is DeepLinkItem.CampaignLanding -> {
                val campaignId = deepLinkItem.campaignId
                // The campaign screen is added with TransactionAnimationReset.instance as the
                // transaction callback instead of the default one the other addFragmentIfAdded
                // calls here use.
                topRouter?.addFragmentIfAdded(
                    fragment = GiftedIssueCampaignFragment().apply {
                        arguments = bundleOf("id" to campaignId)
                    },
                    callback = TransactionAnimationReset.instance
                )
            }

            is DeepLinkItem.BooksList -> {
                // The link's requiresLogin becomes "show_popup_on_missing_content" on the books
                // filter screen.
                showFilterPopup(
                    mainRouter,
                    createBooksFilter(),
                    deepLinkItem.requiresLogin
                )
            }

            is DeepLinkItem.BookDetails -> {
                val bookId = deepLinkItem.bookId
                val arguments = Bundle()
                arguments.putString("book_id", bookId)
                openBookDetails(topRouter, arguments)
            }

            is DeepLinkItem.PublicationsList -> {
                val filter = deepLinkItem.newspaperFilter
                // requiresLogin fills the last parameter of newNewspaperFilterFragment, which
                // openPublications always passes as false.
                val fragment = fragmentFactory
                    .newNewspaperFilterFragment(
                        filter,
                        false,
                        false,
                        deepLinkItem.requiresLogin
                    )
                mainRouter?.replaceFragment(fragment)
            }

            is DeepLinkItem.Search -> {
                // Always searches across createAllFilter(). The link's query reaches a screen only
                // when openSearch takes its offline branch.
                val filter = createAllFilter()
                val initialQuery = deepLinkItem.initialQuery
                openSearch(mainRouter, filter, false, initialQuery)
            }

            is DeepLinkItem.NewOrder -> {
                val cid = deepLinkItem.cid
                val date = deepLinkItem.date
                val forceDownload = deepLinkItem.forceDownload
                val reloadCatalog = deepLinkItem.reloadCatalog
                // The positional -1 stores a null "requestForResult". reloadCatalog is passed by
                // name to skip issueTitle, showSubscribeButton and reloadMode, which keep their
                // defaults.
                openNewOrderPage(
                    topRouter, cid, null, date, forceDownload, -1,
                    reloadCatalog = reloadCatalog
                )
            }

            is DeepLinkItem.MyLibrary -> {
                val cid = deepLinkItem.cid
                val date = deepLinkItem.date
                val args = Bundle()
                args.putString("cid", cid)
                args.putString("date", date)
                openMyLibrary(mainRouter, args)
            }

            is DeepLinkItem.Newsfeed -> {
                // The channel string goes straight through as openNewsfeedMode's second argument.
                val argumentsBundle = deepLinkItem.channel
                openNewsfeedMode(mainRouter, argumentsBundle)
            }

            is DeepLinkItem.PublicationsCatalog -> {
                val countryCode = deepLinkItem.country
                val region = deepLinkItem.region
                val type = deepLinkItem.type
                val language = deepLinkItem.language
                val category = deepLinkItem.category
                val reloadCatalog = deepLinkItem.reloadCatalog
                val filterSequence = deepLinkItem.filterSequence
                val args = Bundle()
                args.putString("countrycode", countryCode)
                args.putString("region", region)
                args.putString("publication_type", type)
                args.putString("language_iso_code", language)
                args.putString("category", category)
                args.putBoolean("reloadCatalog", reloadCatalog)
                // The filter sequence is stored as a String array under "sequence", and an empty
                // sequence gives an empty array.
                args.putStringArray("sequence", filterSequence.toTypedArray())
                openCatalog(mainRouter, args)
            }

            is DeepLinkItem.MyPublications -> {
                // The Favorites filter goes under "filter", the same key showFilterPopup uses for
                // its filter.
                val filter = NewspaperFilter(NewspaperFilter.FilterMode.Favorites)
                val args = bundleOf("filter" to filter)
                openCatalog(mainRouter, args)
            }

            is DeepLinkItem.WebPage -> {
                val url = deepLinkItem.url
                val arguments = bundleOf("WEB_URL" to url)
                openWebPage(topRouter, arguments)
            }

            is DeepLinkItem.Reader -> {
                // Looks the library item up by row id through AppComponent. An id with no item
                // ends the case with nothing opened.
                val item =
                    AppComponent.current().pressManager.findByRowId(deepLinkItem.myLibraryItemId)
                if (item != null) {
                    // Starts the reader with the constructor's context and the intent the subclass
                    // builds for the item.
                    context.startActivity(createReaderIntent(item))
                }
            }

            is DeepLinkItem.StartTrial -> {
                val trialPath = deepLinkItem.trialPath
                // StartTrial, IapPurchase and PublicationsWithDocument each open the catalog start
                // screen with a single key: "trial_path", "product_id" or "document_id".
                openCatalog(mainRouter, bundleOf("trial_path" to trialPath))
            }

            is DeepLinkItem.IapPurchase -> {
                val productId = deepLinkItem.productId
                openCatalog(mainRouter, bundleOf("product_id" to productId))
            }

            is DeepLinkItem.Gift -> {
                val bookmarkId = deepLinkItem.bookmarkId
                val campaignId = deepLinkItem.campaignId
                val cid = deepLinkItem.cid
                // The three ids are passed as given, nulls included, to the gift screen on the
                // main router.
                openGiftFragment(
                    mainRouter,
                    bundleOf(
                        "bookmarkId" to bookmarkId,
                        "campaignId" to campaignId,
                        "cid" to cid
                    )
                )
            }

            is DeepLinkItem.PublicationsWithDocument -> {
                openCatalog(
                    mainRouter,
                    bundleOf("document_id" to deepLinkItem.documentId)
                )
            }

            is DeepLinkItem.HotSpotMap -> {
                // The bounds go under northEast and southWest keys beside the search text. The map
                // opens only when showHotSpotMap's configuration switch is on.
                showHotSpotMap(
                    mainRouter,
                    bundleOf(
                        "search" to deepLinkItem.search,
                        "northEastLat" to deepLinkItem.northLatitude,
                        "northEastLng" to deepLinkItem.northLongitude,
                        "southWestLat" to deepLinkItem.southLatitude,
                        "southWestLng" to deepLinkItem.southLongitude
                    )
                )
            }

            else -> throw IllegalStateException("Not supported - $deepLinkItem")
        }
    }

    fun showGeofencingPermission(router: RouterFragment?) {
        // The dialog comes from newSearchFragment and uses the usual tablet/phone split under the
        // "GeofencingPermissionFragment" tag; handleLocationResult calls this method.
        val dialog = fragmentFactory.newSearchFragment()
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "GeofencingPermissionFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    abstract fun showNoContentDialog(router: RouterFragment?)

    abstract fun openMainScreen(router: RouterFragment?)

    fun showFilterPopup(
        router: RouterFragment?, filter: NewspaperFilter,
        showPopupOnMissingContent: Boolean
    ) {
        // The filter and flag are set on the fragment after creation rather than passed to the
        // factory. openBooks and the BooksList deep link come here.
        val arguments = bundleOf(
            "filter" to filter,
            "show_popup_on_missing_content" to showPopupOnMissingContent
        )
        val fragment = fragmentFactory.createFilterPopup()
        fragment.arguments = arguments
        router?.addFragmentIfAdded(fragment)
    }

    fun openGiftFragment(router: RouterFragment?, argsBundle: Bundle) {
        // The gift screen gets the bundle from the factory and is added without a tag.
        val fragment = fragmentFactory.createGiftFragment(argsBundle)
        router?.addFragmentIfAdded(fragment)
    }

    fun openDefaultCatalog(router: RouterFragment?) {
        // Uses newStartScreen with null arguments; openLocalStore calls this method.
        val fragment = fragmentFactory.newStartScreen(null)
        router?.addFragmentIfAdded(fragment)
    }

    fun openCatalog(router: RouterFragment?, argsBundle: Bundle?) {
        // This is the catalog start screen with the caller's arguments. The PublicationsCatalog,
        // MyPublications, StartTrial, IapPurchase and PublicationsWithDocument deep links all use
        // it.
        val fragment = fragmentFactory.newStartScreen(argsBundle)
        router?.addFragmentIfAdded(fragment)
    }

    /** The local store (the catalog's start screen), where a sign-in started from it goes on to. */
    fun openLocalStore(router: RouterFragment) = openDefaultCatalog(router)

    /** The bookmarks, in My Library, where a sign-in started from them goes on to. */
    fun openBookmarks(router: RouterFragment) = openMyLibrary(router, null)

    /** A sign-in that only refreshed the session closes its dialog, back to the router's screen. */
    fun onSessionRefreshed(router: RouterFragment?, dialog: BaseDialogFragment) = dialog.finish()

    abstract fun openCollectionSection(
        router: RouterFragment?, screenName: String?,
        collection: Collection?, date: String?
    )

    fun openBookDetails(router: RouterFragment?, argsBundle: Bundle?) {
        // Unlike most routes, the fragment is built only when a router exists.
        if (router != null) {
            val fragment = fragmentFactory.createBookDetails()
            fragment.arguments = argsBundle
            router.addFragmentIfAdded(fragment)
        }
    }

    fun openSearchFragment(router: RouterFragment?, initialQuery: String) {
        // The screen comes from newReaderFragment with "opened_from_downloaded" false and the
        // query under "initial_query". openSearchPage and openSearch's offline branch use it.
        val fragment = fragmentFactory.newReaderFragment(
            bundleOf("opened_from_downloaded" to false, "initial_query" to initialQuery)
        )
        router?.addFragmentIfAdded(fragment)
    }

    fun openSearch(
        router: RouterFragment?, filter: NewspaperFilter,
        hideSearchBar: Boolean, initialQuery: String
    ) {
        // Returns at once on a null router, so neither screen is created.
        if (router == null) return

        // Online-only builds, or a true serviceReachability.hasReachableDirect(), get the filtered
        // titles screen for the filter. Otherwise the query screen opens. For example, an app that
        // is not online-only with no reachable direct service goes to openSearchFragment(router,
        // initialQuery).
        if (appConfiguration.appMode.isOnlineOnly ||
            serviceReachability.hasReachableDirect()
        ) {
            router.addFragmentIfAdded(fragmentFactory.newFilteredTitlesFragment(filter, hideSearchBar))
        } else {
            openSearchFragment(router, initialQuery)
        }
    }

    /**
     * For example, an object with hashCode 42 is stored as sharedObjects[42], and the bundle holds
     * shared_object_key 42 and the article id. A later object with hashCode 42 replaces it.
     * hashCode is called twice, so it must return the same value both times.
     */
    fun buildSharedObjectBundle(sharedObject: Any, articleId: String?): Bundle
    {
        val bundle = Bundle()
        bundle.putString("issue_article_id", articleId)
        bundle.putInt("shared_object_key", sharedObject.hashCode())
        sharedObjects[sharedObject.hashCode()] = sharedObject
        return bundle
    }

    /**
     * Opens the url in a Custom Tab. A null context builds the intent but skips the launch. Any
     * exception, such as Uri.parse rejecting a null url or no app able to show the page, is logged
     * rather than thrown. openUrl and openPage come here.
     */
    open fun launchExternalWebViewer(context: Context?, url: String?)
    {
        try {
            val builder = CustomTabsIntent.Builder()
            val customTabsIntent = builder.build()
            if (context != null) {
                customTabsIntent.launchUrl(context, Uri.parse(url))
            }
        } catch (e: Exception) {
            Logger2.log("launchExternalWebViewer")
            Logger2.logException(e)
        }
    }

    open fun openWebPage(router: RouterFragment?, arguments: Bundle?)
    {
        // Adds a WebViewerFragment carrying the arguments; every caller here puts the address
        // under "WEB_URL".
        router?.addFragmentIfAdded(WebViewerFragment(arguments))
    }

    fun openPaymentOptions(router: RouterFragment?, argsBundle: Bundle) {
        // When the legacy flag is on, the legacy screen is always added as a fragment, even on
        // tablets. Otherwise showPaymentOptions applies the tablet/phone split.
        if (appConfiguration.featureFlags.isLegacyPaymentEnabled) {
            val fragment = fragmentFactory.createLegacyPaymentOptions()
            fragment.arguments = argsBundle
            router?.addFragment(fragment, null, NoOpFragmentLambdaB)
        } else {
            showPaymentOptions(router, argsBundle)
        }
    }

    open fun showPaymentOptions(router: RouterFragment?, argumentsBundle: Bundle?) {
        // The dialog comes from newHomeFragment, and openSubscriptions and show both call this
        // with null arguments.
        val dialog = fragmentFactory.newHomeFragment(argumentsBundle)
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "PaymentOptionsFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    fun showDefaultDialog(router: RouterFragment?) {
        val dialog = fragmentFactory.createDefaultDialog()
        if (DeviceUtils.isTablet()) {
            // On tablets this dialog is shown with a null tag.
            router?.childFragmentManager?.let { dialog.show(it, null) }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    /**
     * Writes "requestForResult" into the caller's bundle itself when the code is not -1. It
     * returns the created fragment whether or not a router was there to show it. The replace runs
     * with scale_fade_in and fade_out animations set in the callback. openOnboarding and
     * showPublicationsDialog come here.
     */
    fun openFragmentForResult(
        router: RouterFragment?,
        argumentsBundle: Bundle, requestCode: Int
    ): BaseController {
        if (requestCode != -1) {
            argumentsBundle.putInt("requestForResult", requestCode)
        }
        val fragment = fragmentFactory.newSearchResultsFragment(argumentsBundle)
        router?.replaceFragment(fragment, callback = {
            setCustomAnimations(R.anim.scale_fade_in, R.anim.fade_out)
        })
        return fragment
    }

    fun openTranslationSettings(router: RouterFragment?) {
        // The "translation_open" flag goes on a fresh bundle, but the screen is built only when a
        // router exists.
        val arguments = Bundle()
        arguments.putBoolean("translation_open", true)
        if (router != null) {
            val fragment = fragmentFactory.newAutoTranslationScreen()
            fragment.arguments = arguments
            router.addFragmentIfAdded(fragment)
        }
    }

    /**
     * Uses the same -1 rule as showAuthorizationWithCallback: a bundle is made only to hold a
     * request code, and a given bundle is changed in place. openStartPage, openTrialDialog,
     * openSignUp and showTrialDialog route here.
     */
    open fun showRegistration(router: RouterFragment?, arguments: Bundle?, requestCode: Int) {
        var localArguments = arguments

        if (requestCode != -1) {
            if (localArguments == null) {
                localArguments = Bundle()
            }
            localArguments.putInt("requestForResult", requestCode)
        }
        val dialog = fragmentFactory.newLandingFragment(localArguments)
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "RegistrationFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    /** The issue info screen (the reader's info button), as a modal with its request code. */
    fun openIssueInfo(router: RouterFragment?, args: Bundle, requestCode: Int) = openModalFragment(router, args, requestCode)

    /** A web address from the app's content (a page's media, a registration link): the web viewer. */
    fun openUrl(context: Context?, url: String?) = launchExternalWebViewer(context, url)

    /**
     * Works like openFragmentForResult, but it uses setScaleOrSlideAnimations and returns nothing.
     * openIssueInfo and navigate with a request code come here.
     */
    fun openModalFragment(router: RouterFragment?, args: Bundle, requestCode: Int) {
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode)
        }

        val fragment = fragmentFactory.newNotificationsFragment(args)
        router?.replaceFragment(fragment, callback = { setScaleOrSlideAnimations() })
    }

    fun showAuthorizationPrompt(router: RouterFragment?) {
        // Shares the "AuthorizationFragment" dialog tag with showAuthorizationWithCallback and
        // openLoginPage's tablet dialog.
        val dialog = fragmentFactory.createAuthorizationPrompt()
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "AuthorizationFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    /**
     * The base passes false as the helper's second constructor argument, and subclasses may
     * override this to return another helper.
     */
    open fun createActivityHelper(activity: FragmentActivity): AuthorizationManager2 {
        return AuthorizationManager2(activity, false)
    }

    fun showTrialDialog(
        router: RouterFragment?, result: GetIssuesResponse?,
        navigateToTrialDialog: Boolean
    ) {
        // Puts the response and the navigate flag into a new bundle, then opens registration with
        // no request code; showIssuesDialog comes here.
        val bundle = Bundle()
        bundle.putParcelable("get_issues_result", result)
        bundle.putBoolean("navigate_to_trial_dialog", navigateToTrialDialog)
        showRegistration(router, bundle, -1)
    }

    // The screens under the names their callers use.

    /** Sign-in (the start's login and the screens that ask for an account). */
    fun showAuthorization(router: RouterFragment?, arguments: Bundle?, requestCode: Int = -1) =
        showAuthorizationWithCallback(router, arguments, requestCode)

    /**
     * Like showAuthorization, but the request code is required.
     */
    fun openAuthorization(router: RouterFragment?, arguments: Bundle?, requestCode: Int) =
        showAuthorizationWithCallback(router, arguments, requestCode)

    /** Sign-up, the start page of a user who is not signed in. */
    fun openStartPage(router: RouterFragment?, arguments: Bundle?, requestCode: Int) =
        showRegistration(router, arguments, requestCode)

    /** Registration with the trial offer. */
    fun openTrialDialog(router: RouterFragment?, arguments: Bundle?, requestCode: Int) =
        showRegistration(router, arguments, requestCode)

    /**
     * The request code is written into the caller's arguments, and the fragment is returned.
     */
    fun openOnboarding(router: RouterFragment?, arguments: Bundle, requestCode: Int): BaseController =
        openFragmentForResult(router, arguments, requestCode)

    fun openLogin(router: RouterFragment?, arguments: Bundle?) {
        // Passes false, so the login fragment is always added, never shown as a dialog.
        openLoginPage(router, arguments, false)
    }

    fun openLogin(context: Context?) {
        // The router comes from the context, the arguments are null, and the dialog form is
        // allowed on tablets.
        openLoginPage(RouterLookup.getRouterFragment(context), null, true)
    }

    fun showIssues(context: Context?, getIssuesResponse: GetIssuesResponse?) =
        showIssuesResult(context, getIssuesResponse)

    fun showIssuesDialog(router: RouterFragment?, result: GetIssuesResponse?, navigateToTrialDialog: Boolean) =
        showTrialDialog(router, result, navigateToTrialDialog)

    fun openIssueOnDate(router: RouterFragment?, cid: String?, date: Date?) =
        openNewOrderByDate(router, cid, date)

    fun showBookDetails(router: RouterFragment?, arguments: Bundle?) =
        openBookDetails(router, arguments)

    /** The upgrade offer: the payment options. */
    fun openSubscriptions(router: RouterFragment?) =
        showPaymentOptions(router, null)

    /** The same upgrade offer, as the translation limit prompt shows it. */
    fun show(router: RouterFragment?) = openSubscriptions(router)

    /** Customer service. */
    fun openContactUs(router: RouterFragment?, arguments: Bundle?, showDialogOnTablets: Boolean) {
        val dialog = fragmentFactory.newFeedbackFragment()
        // The arguments are set on the dialog as given, null included.
        dialog.arguments = arguments
        // The feedback screen is only a dialog (onCreateDialog, no view): pushed into the router's
        // container it showed nothing, so it is shown as a dialog on phones too.
        router?.childFragmentManager?.let { dialog.show(it, "FeedbackFragment") }
    }

    /** Sign-in with its defaults (no arguments, no result wanted). */
    fun showAuthorizationDefault(router: RouterFragment?, arguments: Bundle? = null, requestCode: Int = -1) =
        showAuthorizationWithCallback(router, arguments, requestCode)

    /**
     * Forwards to showIssuesList and therefore to sign-in with no request code.
     */
    fun showSignIn(router: RouterFragment?, toLocalStore: Boolean, openBookmarks: Boolean, getIssuesResponse: GetIssuesResponse?) =
        showIssuesList(router, toLocalStore, openBookmarks, getIssuesResponse)

    /** A publication's issues (its new order page). */
    fun openIssues(
        router: RouterFragment?, newOrderCid: String?, titleText: String?, newOrderDate: String?,
        forceDownload: Boolean, requestCode: Int, issueTitle: String?, showSubscribeButton: Boolean,
        reloadMode: Boolean
    ) = openNewOrderPage(router, newOrderCid, titleText, newOrderDate, forceDownload, requestCode, issueTitle, showSubscribeButton, reloadMode)

    /** The order page as the web viewer's buy and purchase commands name its arguments. */
    fun openNewOrderPage(
        router: RouterFragment?, cidExt: String?, titleText: String?, dateSearch: String?,
        showDateSelection: Boolean, requestCode: Int
    ) = openNewOrderPage(router, cidExt, titleText, dateSearch, showDateSelection, requestCode, null)

    /**
     * Same as openNewOrderByDate; a null date gives a null "new_order_date".
     */
    fun openNewspaperDetails(router: RouterFragment?, cid: String?, date: Date?) =
        openNewOrderByDate(router, cid, date)

    fun showNewspaper(router: RouterFragment?, cid: String?, date: Date?) =
        openNewOrderByDate(router, cid, date)

    /** The channel picker; its choice comes back as the router's "channels" fragment result. */
    fun openChannels(router: RouterFragment?, arguments: Bundle?) {
        // The picker comes from newLibraryFragment and uses the usual tablet/phone split under the
        // "ChannelsFragment" tag.
        val dialog = fragmentFactory.newLibraryFragment(arguments)
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "ChannelsFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    /** The collection picker; its choice comes back as the router's "collections" fragment result. */
    fun openCollections(router: RouterFragment?, arguments: Bundle?) {
        // The picker comes from newPreviewFragment and uses the usual tablet/phone split under the
        // "CollectionsFragment" tag.
        val dialog = fragmentFactory.newPreviewFragment(arguments)
        if (DeviceUtils.isTablet()) {
            router?.childFragmentManager?.let { dialog.show(it, "CollectionsFragment") }
        } else {
            router?.addFragment(dialog, null, NoOpFragmentLambdaB)
        }
    }

    /** Sign-up (registration). */
    fun openSignUp(router: RouterFragment?, arguments: Bundle?, requestCode: Int) =
        showRegistration(router, arguments, requestCode)

    /** The login page for the screen a context shows. */
    fun openSignIn(context: Context?) = openLogin(context)

    /** An article on the router given (the companion's openArticle, called on the router). */
    fun openArticle(router: RouterFragment?, article: Article?) = Companion.openArticle(router, article)

    /** The issue an article comes from, at its page (the search results' article popup, as the reader's opens it). */
    fun openIssueSave(router: RouterFragment?, article: Article) {
        // An article without an issue returns without opening anything.
        val issue = article.issue ?: return
        val info = com.evsanor.pressreader.android.mylibrary.NewspaperInfo.create(issue.catalogId, issue.date).apply {
            editionCode = article.sourceId
            // The photo fallback's page index goes into flags, or 0 when there is no fallback.
            flags = article.photoFallback?.pageIndex ?: 0
        }
        // The activity is found from the router's context. A null router, or an activity that is
        // not a SleepAwareActivity, makes the cast give null, and that null is what
        // downloadAndOpen receives. The options mark the issue to show on start, purchased and as
        // a free preview.
        app.mylibrary.OpenNewspaperHelper.downloadAndOpen(RouterLookup.getActivity(router?.context) as? app.gallery.SleepAwareActivity,
            app.mylibrary.OpenIssueController.OpenOptions(info).apply { showOnStart = true; isPurchased = true; isFreePreview = true }, null)
    }

    /** The page link of the user's content settings, in the browser. */
    fun openPage(context: Context?, url: String?) = launchExternalWebViewer(context, url)

    /** A modal screen for the arguments given (the issue info), as the catalog's menus call it. */
    fun navigate(router: RouterFragment?, args: Bundle, requestCode: Int) = openModalFragment(router, args, requestCode)

    /** The sign-in (showIssuesList), as the more screen calls it. */
    fun navigate(router: RouterFragment?, toLocalStore: Boolean, openBookmarks: Boolean, getIssuesResponse: GetIssuesResponse?) =
        showIssuesList(router, toLocalStore, openBookmarks, getIssuesResponse)

    /** A publication's details (its order page, latest issue). */
    fun openPublicationDetails(router: RouterFragment?, cid: String?) = openNewspaperDetails(router, cid, null)

    /** The publications picker (edit mode with MODE_KEY), its result going to the request code. */
    fun showPublicationsDialog(router: RouterFragment?, args: Bundle, requestCode: Int) =
        openFragmentForResult(router, args, requestCode)

    /** The books of a books filter (the filter's page, as the books deep link opens it). */
    fun openBooks(router: RouterFragment?, filter: NewspaperFilter, showPopupOnMissingContent: Boolean) =
        showFilterPopup(router, filter, showPopupOnMissingContent)

    /** The location permission's turn once the push permission answered. */
    fun handleLocationResult(router: RouterFragment?) = showGeofencingPermission(router)

    /** The text size settings, by the button that asked: the bottom sheet holding the font settings. */
    fun openTextSettings(anchor: View) = app.bookmarks.PreviewDialog(anchor.context).show()

    /** RouterLookup as the callers name it through the router (Java callers too). */
    object RouterLookup {
        // Inside NavigationRouter, the plain name RouterLookup resolves to this nested object.
        // Each member therefore calls the package-level app.context.RouterLookup by its full name,
        // because an unqualified call would call itself. @JvmStatic lets Java call these as static
        // methods.
        @JvmStatic
        fun getActivity(context: Context?): Activity? = app.context.RouterLookup.getActivity(context)

        @JvmStatic
        fun getRouterHost(context: Context?): RouterHost? = app.context.RouterLookup.getRouterHost(context)

        @JvmStatic
        fun getRouterFragment(context: Context?): RouterFragment? = app.context.RouterLookup.getRouterFragment(context)

        @JvmStatic
        fun getPrimaryRouterFragment(context: Context?): RouterFragment? =
            app.context.RouterLookup.getPrimaryRouterFragment(context)
    }

    /**
     * The members here need no router instance. hasChildFragment, openArticle,
     * launchExternalBrowser and buildIssueBundle carry logic, and the others forward.
     */
    companion object
    {
        /** The static forms of the members that compiled callers use: the router first. */
        fun openSignIn(router: NavigationRouter, context: Context?) = router.openSignIn(context)

        // Takes the router as its first argument because the member it calls is an instance
        // method.
        fun showIssuesForContext(router: NavigationRouter, context: Context?) = router.showIssuesForContext(context)

        /** The router host of the screen a context shows (RouterLookup's, through the router). */
        fun getRouterHost(context: Context?): RouterHost? = RouterLookup.getRouterHost(context)

        // Returns true when any child fragment's class is exactly SearchFragment. A subclass does
        // not count, because the classes are compared with ==. A null router gives an empty list
        // and false.
        fun hasChildFragment(router: RouterFragment?): Boolean {
            var hasChild = false
            for (fragment in router?.getChildFragments() ?: emptyList()) {
                if (fragment.javaClass == SearchFragment::class.java) {
                    hasChild = true
                    break
                }
            }
            return hasChild
        }

        fun openArticle(router: RouterFragment?, article: Article?) {
            // A null article opens nothing. Otherwise the detail fragment gets the article through
            // its property and replaces the current screen with setScaleOrSlideAnimations.
            if (article == null) return

            router?.replaceFragment(ArticleDetailsFragment().apply {
                this.article =
                        article
            }, callback = { setScaleOrSlideAnimations() })
        }

        // Builds an ACTION_VIEW intent with FLAG_ACTIVITY_NEW_TASK, which Android requires when
        // starting an activity from a context that is not an Activity. A null context does
        // nothing, and a failure such as no app to handle the url is logged, not thrown. openLink
        // comes here.
        fun launchExternalBrowser(context: Context?, url: String?)
        {
            if (context != null)
            {
                try
                {
                    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(intent)
                }
                catch (e: Exception)
                {
                    Logger2.log("launchExternalBrowser")
                    Logger2.logException(e)
                }
            }
        }

        /** The issue info screen's arguments (as [buildIssueBundle], under the reader's name). */
        fun issueInfoArgs(title: String?, cid: String?, date: String?, fromReader: Boolean, extra: String?): Bundle =
            buildIssueBundle(title, cid, date, fromReader, extra)

        /** A page's link of type Url: opens it in the browser. */
        fun openLink(context: Context, url: String) = launchExternalBrowser(context, url)

        // pageView is stored under "issue_back_pageview"; issueInfoArgs passes fromReader there
        // and extra as the service name. Null strings are stored as null entries.
        fun buildIssueBundle(
            title: String?, cid: String?, date: String?, pageView: Boolean,
            serviceName: String?
        ): Bundle {
            val bundle = Bundle()
            bundle.putString("issue_title", title)
            bundle.putString("issue_cid", cid)
            bundle.putString("issue_date", date)
            bundle.putString("issue_service_name", serviceName)
            bundle.putBoolean("issue_back_pageview", pageView)
            return bundle
        }
    }
}
