package analytics3

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import library.MyLibraryItem
import logging.Logger2

/**
 * Sink for analytics events. Methods with empty default bodies are optional for implementers; the
 * rest must be overridden.
 */
interface AnalyticsTracker {

    fun onAppOpened()
    /**
     * Optional hook. The default does nothing, so implementers that do not track navigation can
     * skip it.
     */
    fun onNavigation(outgoing: Boolean, to: String, from: String, flowType: FlowType) {}
    fun onFlowTransition(to: String, from: String, flowType: FlowType) {}
    /**
     * The order here is from, then to. onFlowTransition and onNavigation take to before from, so
     * check the order when forwarding.
     */
    fun onTransition(from: String, to: String) {}
    /**
     * Screen lifecycle callbacks keyed by the hosting activity. Implementers that pair them, such
     * as created with destroyed or resumed with paused, should expect them in lifecycle order.
     */
    fun onScreenOpened(context: FragmentActivity)
    fun onScreenCreated(context: FragmentActivity)
    fun onScreenStarted(context: FragmentActivity)
    fun onScreenResumed(context: FragmentActivity)
    fun onScreenPaused(context: FragmentActivity)
    fun onScreenClosed(context: FragmentActivity)
    fun onScreenEnded(context: FragmentActivity)
    fun onScreenDestroyed(context: FragmentActivity)
    fun onDialogShown(context: FragmentActivity)
    fun onDialogDismissed(context: FragmentActivity)
    /**
     * requested tells whether the permission prompt was actually asked for. The result arrives
     * separately through onPermissionResult.
     */
    fun onPermissionRequest(permission: String, requested: Boolean) {}
    fun onPermissionResult(action: PermissionAction) {}
    fun onFileOpened(context: FragmentActivity, path: String)
    fun onLoginMethod(method: String)
    fun onLogin()
    fun onSignIn()
    fun onSignOut()
    fun onSettingChanged(isDarkTheme: Boolean)
    fun onHelp()
    fun onRateApp()
    fun onStore()
    fun onNewspaperSelected(newspaper: Newspaper)
    fun onItemSelected(item: MyLibraryItem)
    /**
     * A null item is allowed here and in onItemRemoved, so implementers must handle events that
     * have no library item.
     */
    fun onItemShared(item: MyLibraryItem?)
    fun onItemRemoved(item: MyLibraryItem?)
    fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem)
    fun onNewspaperOpenedFromActivity(context: Activity, newspaper: Newspaper)
    fun onArticleAdded(article: Article)
    fun onArticleOpened(context: Activity, article: Article)
    fun onArticleShared(context: Activity, article: Article)
    /**
     * relatedArticle may be null when there is no target article. The meaning of flag is left to
     * implementations.
     */
    fun onArticleNavigation(navigationType: String, direction: String, article: Article, relatedArticle: Article?, flag: Boolean)
    fun onSearchFromActivity(context: Activity, term: String)
    fun onSearchTyped(context: Activity, type: String, term: String)
    fun onSearchClosed()
    fun onSearch(context: FragmentActivity, term: String, contextName: ContextName)
    fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem)
    fun onNewspaperFavoriteChanged(newspaper: Newspaper, isFavorite: Boolean)
    fun onCollectionOpened(context: FragmentActivity, collection: Collection)
    fun onNewspaperDeleted(newspaper: Newspaper)
    fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper)
    fun onSectionSelected(section: String)
    /**
     * Issue navigation keeps to and from in the same order as onFlowTransition.
     */
    fun logIssueNavigation(issueCid: String, issueDate: String, to: String, from: String) {}
    fun onIndexChanged(it: Int)
    fun onPurchase(price:Double, currency:String)
    /**
     * newspaper is nullable, for purchases that are not tied to a publication.
     */
    fun onPurchaseStarted(item: PurchaseItem, newspaper: Newspaper?)
    fun onContentView(contentId: String, contentName: String) {}
    fun onContentViewed(content:ContentType, title: String)
    fun onCardAction(card: CardType, action: CardAction, context: HomeTab)
    /**
     * The value strings are the labels sent as event properties. Renaming a constant is safe, but
     * changing a value changes the reported data.
     */
    enum class HomeTab(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        Accounts("Accounts")
    }
    enum class ContentType { Article, Issue,Comment, Campaign }
    enum class CardType(val value: String) {
        PremiumTrial("Premium Trial"),
        HotSpotServices("HotSpot Services"),
        Personalization("Personalization"),
        PersonalizationCompleted("Personalization Completed"),
        Books("Books")
    }

    enum class CardAction(val value: String) {
        Close("close"),
        Proceed("proceed"),
        Presented("presented")
    }

    /**
     * Lowercase values match the wire format used by CardAction.
     */
    enum class PermissionAction(val value: String) {
        PRESENTED("presented"), ALLOWED("allowed"), DENIED("denied")
    }

    enum class FlowType(val value: String) {
        DOWNLOADED_ARTICLE("downloaded_article"),
        DOWNLOADED_ISSUE("downloaded_issue"),
        SETTINGS("settings")
    }

    enum class ContextName(val value: String) {
        ForYou("For You"),
        Publications("Publications"),
        OnboardingInterest("Onboarding Interests"),
        Newspaper("Issue replica")
    }

    enum class ItemCategory(val value: String) {
        Subscription("subscription"),
        SingleCopy("single_copy"),
        Unknown("unknown")
    }

    /**
     * quantity defaults to 1. value is kept apart from price, so callers set both explicitly.
     */
    data class PurchaseItem(
        val itemId: String,
        val itemName: String,
        val itemCategory: ItemCategory,
        val price: Double,
        val currency:String,
        val quantity : Int = 1,
        val value: Double,
        val isPremium:Boolean
    )

    /**
     * Events that the trackers write to the app's log rather than to a back end of their own, all
     * under the tag "Analytics", one line each: the event name, then its values.
     */
    object EventLogs {
        private fun log(event: String, vararg values: Any?) {
            Logger2.instance.tag("Analytics")
            Logger2.instance.log(values.joinToString(separator = ", ", prefix = "$event: "))
        }

        @JvmStatic
        fun logTransition(from: String?, to: String?, flowType: FlowType?) = log("transition", from, to, flowType?.value)

        @JvmStatic
        fun logNavigation(from: String?, to: String?, flowType: FlowType?) = log("navigation", from, to, flowType?.value)

        @JvmStatic
        fun logIssueNavigation(first: String?, second: String?, third: String?, fourth: String?) =
            log("issue_navigation", first, second, third, fourth)

        @JvmStatic
        fun logCustomEvent(first: String?, second: String?, third: String?, fourth: String?) =
            log("custom_event", first, second, third, fourth)

        @JvmStatic
        fun logPermissionRequest(permission: String?) = log("permission_request", permission)

        @JvmStatic
        fun logPermission(action: PermissionAction?) = log("permission", action?.value)

        @JvmStatic
        fun logContentView(type: String?, content: String?) = log("content_view", type, content)

        @JvmStatic
        fun logCopy(text: String?) = log("copy", text)

        @JvmStatic
        fun logScreenView(screenName: String?) = log("screen_view", screenName)
    }

    fun onPause()
    fun onSessionStarted() {}
    fun onSessionEnded() {}
    fun onSelection(selection: String)
    fun onServiceInvoked(service: Service, method: String)
    fun onMainCreated(context: Main)

    fun onCopied(copy: String) {}
    fun onSplashShown() {}
    /** An issue finished downloading. */
    fun onDownloadCompleted(item: MyLibraryItem) {}
    /** The library told the user that the free trial is over, or that complimentary access was granted. */
    fun onFreeTrialExpiredShown(context: FragmentActivity) {}
    fun onComplimentaryAccessShown(context: FragmentActivity) {}
    /** The books download limit was reached (recorded each time that error is shown). */
    fun onDownloadingLimitReached() {}
    /** The app's first run (its first started activity after the install). */
    fun onFirstRun() {}
    /** An article was opened from the search results; allResults when the All section was shown. */
    fun onSearchResultOpened(allResults: Boolean) {}
    /** A page of article search results loaded. */
    fun onArticlesLoaded(count: Int, allResults: Boolean) {}
    /** The sign-in was opened again from the splash (its retry before sign-in). */
    fun trackAuthorization(context: Activity) {}
    /** A catalog page was opened by its path (a filtered page: lowercased, at most 100 characters). */
    fun onCatalogPathOpened(context: FragmentActivity, path: String) {}
    /** An article was saved to read later or removed from it. */
    fun updateArticle(article: Article) {}
    /** The translation's target language was changed (the source and the chosen language's codes). */
    fun onTranslationLanguageSelected(from: String, to: String) {}
    /** A reader event (its category and action) with the issue's date, slug and page. */
    fun trackEvent(category: app.article2.AnalyticsEvent.AnalyticsCategory, action: String, issueDate: String, issueSlug: String, issuePage: String) {}
    /** The order screen's order button was tapped (before the order is placed). */
    fun trackOrderClick() {}
    /** A screen attached to an activity; trackers that work with the current activity keep it. */
    fun attachActivity(activity: Activity) {}
    /** An item was shared (a comment, a gift campaign...): its kind and id. */
    fun trackShare(type: ContentType, id: String) {}
    /** A publication opened from the web search results at a position of their list (its catalog position, if known). */
    fun setArticlePosition(listIndex: Int, position: Int?) {}
    /** An article opened in its issue from the article popup. */
    fun trackArticleOpen(activity: Activity?, article: app.article2.Article) {}
    /** A search tab was chosen: publications, articles, interests or books. */
    fun trackPublicationsTabSelected() {}
    fun trackArticlesTabSelected() {}
    fun trackInterestsTabSelected() {}
    fun trackBooksTabSelected() {}
    /** The page the search opened on: publications, articles, interests or books. */
    fun trackPublicationsDestinationSelected() {}
    fun trackArticlesDestinationSelected() {}
    fun trackInterestsDestinationSelected() {}
    fun trackBooksDestinationSelected() {}
    /** A search result cell was bound (false while it shows). */
    fun onSearchResultBound(enabled: Boolean) {}
    /** A catalog newspaper cell was bound. */
    fun onCatalogCellBound(updated: Boolean) {}
    /** A search suggestion was picked from the autocomplete list. */
    fun reportSuggestionSelected() {}
    /** The order screen's buy or subscribe button was tapped (its tag). */
    fun trackPurchaseClick(tag: String?) {}
    /** The order flow sent the user to the subscription's own purchase page. */
    fun trackExternalPurchase() {}
    /** An issue order went on after the account's sign-in (the service, the issue's id). */
    fun trackIssueOrder(service: com.evsanor.pressreader.android.core.Service, issueId: String?) {}
    /** An issue date was picked on the order screen (its index, -1 when not in the list). */
    fun trackIssueSelected(position: Int) {}
    /** The order screen's auto-download switch was turned for the newspaper. */
    fun trackAutoDownload(newspaper: Newspaper, enabled: Boolean) {}
    /** The home feed opened a title's other issues or the publications list. */
    fun onIssuesOpened(activity: Activity) {}
    /** A navigation bar button was tapped (all but More), with its label. */
    fun trackNavigationClick(title: String) {}
    fun onPageChanged(from: String, to: String) {}
    fun onUserAction() {}
    fun onRefresh()
    fun onAccountDeleted()
    fun onTrialStarted()
    fun onOffline()
    /**
     * it carries the new opt-in state, true when the user opted in.
     */
    fun onOptInChanged(it: Boolean)
}
