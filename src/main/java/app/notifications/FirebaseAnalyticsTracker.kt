/*
 * Turns app UI, navigation and purchase callbacks into Firebase Analytics events. Each callback
 * either sends a screen_view through logScreenView or sends a named event with a Bundle of
 * parameters. Every call goes through the nullable analytics handle, so a null FirebaseAnalytics
 * makes each callback do nothing. Building the object subscribes to two event types on
 * ValueRelay.DEFAULT and calls updateUserId once, so the Firebase user id follows the current
 * service. Many callbacks have empty bodies and log nothing.
 */
package app.notifications

import android.app.Activity
import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import analytics3.AnalyticsTracker
import analytics3.AnalyticsTracker.CardAction
import analytics3.AnalyticsTracker.CardType
import analytics3.AnalyticsTracker.ContentType
import analytics3.AnalyticsTracker.ContextName
import analytics3.AnalyticsTracker.HomeTab
import analytics3.AnalyticsTracker.PurchaseItem

import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.gallery.ServiceCursorHelper
import app.settings3.AppConfig

import app.article2.Article

import com.google.firebase.analytics.FirebaseAnalytics

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection

import library.MyLibraryItem
import reactive.ValueRelay
import timber.log.Timber

/**
 * analytics may be null, and every use below is a safe call. appConfiguration is read only in
 * updateUserId, to decide whether the custom uid property is written.
 */
class FirebaseAnalyticsTracker(val analytics: FirebaseAnalytics?, val appConfiguration: AppConfig) : AnalyticsTracker {
    init {
        // The event value is ignored. Any event of either type only triggers a fresh read of the
        // current service's reference number.
        ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java).subscribe { updateUserId() }
        ValueRelay.DEFAULT.flowOf(ServiceFlagEvent::class.java).subscribe { updateUserId() }
        // Runs once at construction, so the user id is set before any relay event arrives.
        updateUserId()
    }

    override fun onAppOpened() {
    }

    override fun onScreenCreated(context: FragmentActivity) {
        // Uses the one-argument form of logScreenView, so screen_class is sent as null.
        logScreenView("screen_expired_free_trial")
    }

    override fun onScreenStarted(context: FragmentActivity) {
        logScreenView("screen_explore_publication_details")
    }

    override fun onScreenResumed(context: FragmentActivity) {
        logScreenView("screen_home_latest_news")
    }

    fun onDownloadsOpened(context: FragmentActivity) {
        // Uses the two-argument form, which sets both screen_name and screen_class.
        logScreenView("Downloaded", "PR_Downloaded")
    }

    fun onHotspotMapOpened(context: FragmentActivity) {
        logScreenView("Hotspot Map", "PR_Hotspot_Map")
    }

    fun onSplashScreen(context: FragmentActivity) {
        logScreenView("screen_splash")
    }

    override fun onMainCreated(context: Main) {
        logScreenView("screen_auth_sign_in")
    }

    override fun onSplashShown() {
    }

    fun onAppClosed() {
    }

    override fun onStore() {
        logScreenView("screen_auth_sign_up")
    }

    override fun onLogin() {
    }

    fun onSourceAndFeedOpened() {
        // Passes an empty Bundle, so the event carries no parameters. The callbacks below that
        // pass null also send no parameters.
        analytics?.logEvent("PR_SourceAndFeed", Bundle())
    }

    override fun onSignOut() {
    }

    override fun onDialogShown(context: FragmentActivity) {
        logScreenView("screen_free_trial")
    }

    override fun onDialogDismissed(context: FragmentActivity) {
        logScreenView("screen_welcome")
    }

    override fun onItemSelected(item: MyLibraryItem) {
    }

    override fun onContentView(contentId: String, contentName: String) {
        analytics?.let {
            // Sends the caller's id and name unchanged under content_id and content_name.
            it.logEvent("PR_Payment_Restore", Bundle().apply {
                putString("content_id", contentId)
                putString("content_name", contentName)
            })
        }
    }

    override fun onSearchTyped(context: Activity, type: String, term: String) {
        analytics?.let {
            it.logEvent("PR_Search_Dropdown_Clicked", Bundle().apply {
                putString("type", type)
                putString("name", term)
            })
        }
    }

    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {
        // The issue's display name becomes screen_name. onNewspaperLaunched sends the same name
        // but with the class PR_Issue_Flow.
        logScreenView(newspaper.getIssueInfo().displayName, "PR_Replica")
    }

    override fun onOffline() {
    }

    override fun onRefresh() {
    }

    override fun onArticleOpened(context: Activity, article: Article) {
        // The screen name is built by concatenation. For example, slug "abc" gives "Comments list
        // for abc".
        logScreenView("Comments list for " + article.buildSlug(), "PR_Comments")
    }

    override fun onContentViewed(content: ContentType, title: String) {
        analytics?.let {
            it.logEvent("PR_Shared", Bundle().apply {
                // Sends the name property of the ContentType value, not the value itself.
                putString("content", content.name)
                putString("title", title)
            })
        }
    }

    override fun onAccountDeleted() {
        // A null Bundle means the event is logged with no parameters.
        analytics?.logEvent("PR_Signup_Form", null)
    }

    override fun onPause() {
        analytics?.logEvent("PR_Signin_Form", null)
    }

    override fun onNewspaperSelected(newspaper: Newspaper) {
        analytics?.let {
            it.logEvent("PR_Favorite_Removed", Bundle().apply {
                putString("title", newspaper.title)
            })
        }
    }

    override fun onFileOpened(context: FragmentActivity, path: String) {
        logScreenView(path, "PR_Catalog")
    }

    override fun onSectionSelected(section: String) {
        // For example, section "Sports" gives screen_name "Section - Sports" with class
        // PR_Settings.
        logScreenView("Section - " + section, "PR_Settings")
    }

    override fun onSettingChanged(enabled: Boolean) {
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
        logScreenView("Bookmarks - " + collection.name, "PR_Bookmarks")
    }

    override fun onNewspaperDeleted(newspaper: Newspaper) {
        analytics?.let {
            it.logEvent("PR_Favorite_Added", Bundle().apply {
                putString("title", newspaper.title)
            })
        }
    }

    override fun onRateApp() {
    }

    override fun onSearchClosed() {
        logScreenView("Accounts", "PR_Accounts")
    }

    override fun onSearch(context: FragmentActivity, term: String, contextName: ContextName) {
        // For example, term "rain" with a context value of "home" gives "Search Results for rain
        // (home)".
        logScreenView("Search Results for $term (${contextName.value})", "PR_Search")
    }

    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, add: Boolean) {
        analytics?.let {
            it.logEvent("PR_AutoDownload_Switched", Bundle().apply {
                // The boolean becomes a string: true sends "added" and false sends "removed". The
                // title goes under its own key.
                putString("action", if (add) "added" else "removed")
                putString("title", newspaper.title)
            })
        }
    }

    override fun onOptInChanged(result: Boolean) {
        analytics?.let {
            it.logEvent("PR_Account_Delete", Bundle().apply {
                // The flag is stored with putBoolean, so the parameter is a boolean rather than a
                // string.
                putBoolean("result", result)
            })
        }
    }

    override fun onHelp() {
        analytics?.logEvent("PR_All_Payment_Options", null)
    }

    override fun onScreenClosed(context: FragmentActivity) {
        logScreenView("screen_home_latest_issues")
    }

    override fun onScreenOpened(context: FragmentActivity) {
        logScreenView("screen_explore_supplement_screen")
    }

    override fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem) {
        logScreenView(newspaper.getIssueInfo().displayName, "PR_Issue_Flow")
    }

    override fun onSearchFromActivity(context: Activity, term: String) {
        analytics?.let {
            it.logEvent("PR_Search_Activated", Bundle().apply {
                putString("term", term)
            })
        }
    }

    override fun onArticleAdded(article: Article) {
        analytics?.let {
            it.logEvent("PR_Bookmark_Changed", Bundle().apply {
                putString("title", article.buildSlug())
                putString("action", "added")
            })
        }
    }

    override fun onArticleShared(context: Activity, article: Article) {
        logScreenView(article.buildSlug(), "PR_Article_Text")
    }

    override fun onIndexChanged(index: Int) {
        analytics?.let {
            it.logEvent("PR_Issue_Date_Changed", Bundle().apply {
                // The index is stored as an int under the key "age".
                putInt("age", index)
            })
        }
    }

    override fun onItemShared(issue: MyLibraryItem?) {
    }

    fun onIssueUpdated(issue: MyLibraryItem?) {
    }

    override fun onLoginMethod(method: String) {

        analytics?.let {
            // Sends the standard Firebase sign_up event, with the given method string as its
            // method parameter.
            it.logEvent("sign_up", Bundle().apply {
                putString("method", method)
            })
        }

    }

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {
        logScreenView("Order ${newspaper.title}", "PR_Issue_Order")
    }

    override fun onPurchase(value: Double, currency: String) {
        analytics?.let {
            it.logEvent("purchase", Bundle().apply {
                // Value and currency are passed straight through to the standard purchase event.
                putDouble("value", value)
                putString("currency", currency)
            })
        }
    }

    override fun onPurchaseStarted(item: PurchaseItem, publication: Newspaper?) {
        analytics?.let {
            it.logEvent("add_to_cart", Bundle().apply {
                putString("item_id", item.itemId)
                putString("item_name", item.itemName)
                putString("item_category", item.itemCategory.value)
                putDouble("price", item.price)
                putString("currency", item.currency)
                putInt("quantity", item.quantity)
                putDouble("value", item.value)
                // When there is no publication, the three content fields are sent as empty strings
                // rather than left out, so these keys are always present.
                putString("content_id", publication?.cid ?: "")
                putString("content_name", publication?.title ?: "")
                putString("content_category", publication?.type?.analyticsName ?: "")
            })
        }
    }

    override fun onNewspaperOpenedFromActivity(context: Activity, newspaper: Newspaper) {
        logScreenView("Listen to ${newspaper.title}", "PR_Listen")
    }

    override fun onArticleNavigation(navigationType: String, direction: String, article: Article, origin: Article?, isTextMode: Boolean) {
        // Only the exact string "swipe" maps to BE_Stories_Swipe. Every other navigationType,
        // including an empty one, gives BE_Stories_Navigate.
        val eventName = when (navigationType) {
            "swipe" -> "BE_Stories_Swipe"
            else -> "BE_Stories_Navigate"
        }

        // Section name falls back in order: feed section title, first collection, then the fixed
        // "Online stories" (the article holds no collection names). An article with none of these
        // still gets a non-empty section.
        val categories = when {
            article.feedSection?.title != null -> article.feedSection?.title

            // Reached only when the feed section title is null. It takes the first entry of
            // selectedIds.
            article.selectedIds.isNotEmpty() -> article.selectedIds.first()

            else -> "Online stories"
        }

        // Text mode gives "Replicate text view"; otherwise the label is "RSS feed".
        val storiesMode = when (isTextMode) {
            true -> "Replicate text view"
            false -> "RSS feed"
        }

        // For example, feed section "World" in text mode gives "World - Replicate text view". With
        // no section and no selected ids, and not in text mode, it gives "Online stories - RSS
        // feed".
        val collectionName = "$categories - $storiesMode"

        // Here the origin article is only written to the debug log. It reaches the event only
        // through previous_article below.
        origin?.let {
            val header = it.getHeadline(true)?.text
            Timber.d("${header}_${it.getDateString()}")
        }

        analytics?.let {
            it.logEvent(eventName, Bundle().apply {
                putString("direction", direction)
                putString("section_name", collectionName)
                putString("article_date", article.getDateString())
                // The headline, subhead, issue and page values come through safe calls. A missing
                // value is stored under its key as a null string instead of the key being left
                // out.
                putString("article_title", article.getHeadline(true)?.text)
                putString("author", article.getSubhead()?.text)
                putString("issue_date", article.issue?.getDateString())
                // The page index is turned into a string. It is null when there is no
                // photoFallback or no pageIndex.
                putString("page_number", article.photoFallback?.pageIndex?.toString())
                if (origin != null) {
                    // Added only when there is an origin article. A null headline becomes the text
                    // "null" inside the template, for example "null_<date>".
                    putString("previous_article", "${origin.getHeadline(true)?.text}_${origin.getDateString()}")
                }
                putString("issue_title", article.issue?.title)
            })
        }
    }

    override fun onSelection(selection: String) {
        analytics?.let {
            it.logEvent("PR_Main_Menu", Bundle().apply {
                putString("selection", selection)
            })
        }
    }

    override fun onServiceInvoked(service: Service, method: String) {
        analytics?.let {
            // Sends the standard Firebase login event with only the method string as a parameter.
            it.logEvent("login", Bundle().apply {
                putString("method", method)
            })
        }
    }

    fun onTranslate(from: String, to: String) {
        analytics?.let {
            it.logEvent("PR_Translate", Bundle().apply {
                putString("from", from)
                putString("to", to)
            })
        }
    }

    override fun onTrialStarted() {
    }

    override fun onCardAction(card: CardType, action: CardAction, context: HomeTab) {
        analytics?.let {
            it.logEvent("PR_Banner", Bundle().apply {
                // Each of the three arguments is sent as its value string under the keys card,
                // action and context.
                putString("card", card.value)
                putString("action", action.value)
                putString("context", context.value)
            })
        }
    }

    /**
     * The Firebase user id is set on every call, including to null when no service is current; the
     * custom uid property is only written when the analytics settings ask for the user id as a user
     * property.
     */
    fun updateUserId() {
        // Evaluates to null when there is no current service. That null is then passed to both
        // setters below.
        val user = ServiceCursorHelper.currentService()?.getInternalRefNumber()

        analytics?.setUserId(user)

        if (appConfiguration.analyticsSettings.isSendUserIdAsUserProperty) {
            // This only happens when the flag in analyticsSettings is set. The same reference
            // number is then written to the user property uid_custom.
            analytics?.setUserProperty("uid_custom", user)
        }

    }

    /**
     * Most screen callbacks in this class go through this method. It always sends a screen_view
     * event with both keys present, even when screenName or screenClass is null.
     */
    fun logScreenView(screenName: String?, screenClass: String? = null) {
        analytics?.let {
            it.logEvent("screen_view", Bundle().apply {
                putString("screen_name", screenName)
                putString("screen_class", screenClass)
            })
        }
    }

    /**
     * This override and the ones below it have empty bodies, so these AnalyticsTracker callbacks
     * log nothing.
     */
    override fun onScreenPaused(context: FragmentActivity) {
    }

    override fun onScreenEnded(context: FragmentActivity) {
    }

    override fun onScreenDestroyed(context: FragmentActivity) {
    }

    override fun onSignIn() {
    }

    override fun onItemRemoved(item: MyLibraryItem?) {
    }
}
