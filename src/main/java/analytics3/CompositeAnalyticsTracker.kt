/*
 * Broadcasts each analytics and screen callback it receives to a list of trackers, seeded from an
 * injected set and extendable later through onTrackerAdded. Most overrides call the same method on
 * every tracker in list order. The view-style callbacks reach only trackers that also implement
 * HomeView, ActivityNavigator, PublicationOpenView or FeedNavigationView, and are silently skipped
 * for the rest. The composite keeps no state besides the list and transforms no argument, so each
 * value, null included, reaches the trackers exactly as given. A tracker that throws ends the loop
 * for that call, so trackers after it in the list miss that event.
 */
package analytics3

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.article2.Article
import app.article2.AnalyticsEvent
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import library.MyLibraryItem

class CompositeAnalyticsTracker(
    registeredTrackers: Set<@JvmSuppressWildcards AnalyticsTracker>
) : AnalyticsTracker,
    ActivityNavigator,
    HomeView,
    PublicationOpenView,
    FeedNavigationView {

    @JvmField
    val trackers = arrayListOf<AnalyticsTracker>()

    init {
        // The constructor set is copied into the list, so later changes to that set do not reach
        // the trackers used here. The initial dispatch order follows the set's iteration order.
        trackers.addAll(registeredTrackers)
    }

    /** An event kept from before the start (a saved filter's id), reported to every tracker as a selection. */
    fun addEvent(id: String) = onSelection(id)

    /**
     * Appends to the end with no duplicate check. For example, adding A to a list [A] gives [A,
     * A], and A then receives every forwarded call twice. Only calls made after the add reach the
     * new tracker, and filtered calls reach it only if it implements the matching interface.
     */
    fun onTrackerAdded(tracker: AnalyticsTracker) {
        trackers.add(tracker)
    }

    /**
     * Unconditional forwarding, the pattern most overrides below share. With trackers [A, B],
     * A.onMainCreated runs before B.onMainCreated, and with an empty list nothing happens.
     */
    override fun onMainCreated(context: Main) {
        trackers.forEach { it.onMainCreated(context) }
    }

    override fun onScreenCreated(context: FragmentActivity) {
        trackers.forEach { it.onScreenCreated(context) }
    }

    override fun onScreenResumed(context: FragmentActivity) {
        trackers.forEach { it.onScreenResumed(context) }
    }

    override fun showSettings() {
        // Filtered by type: only trackers implementing FeedNavigationView receive this
        // call, and with none registered it does nothing.
        trackers.forEach { if (it is FeedNavigationView) it.showSettings() }
    }

    override fun onSettingChanged(enabled: Boolean) {
        trackers.forEach { it.onSettingChanged(enabled) }
    }

    override fun onScreenOpened(context: FragmentActivity) {
        trackers.forEach { it.onScreenOpened(context) }
    }

    override fun onHelp() {
        trackers.forEach { it.onHelp() }
    }

    override fun onDialogShown(context: FragmentActivity) {
        trackers.forEach { it.onDialogShown(context) }
    }

    /**
     * Uses the same FeedNavigationView filter as showSettings, so a tracker that is only an
     * AnalyticsTracker never sees it.
     */
    override fun showDownloads() {
        trackers.forEach { if (it is FeedNavigationView) it.showDownloads() }
    }

    /**
     * Arguments arrive as from, to here, whereas logIssueNavigation, onNavigation and
     * onFlowTransition take to before from. Each is passed on in its own order, so a caller that
     * mixes them up reports the reverse direction.
     */
    override fun onTransition(from: String, to: String) {
        trackers.forEach { it.onTransition(from, to) }
    }

    override fun onSessionStarted() {
        trackers.forEach { it.onSessionStarted() }
    }

    override fun onSessionEnded() {
        trackers.forEach { it.onSessionEnded() }
    }

    override fun onStore() {
        trackers.forEach { it.onStore() }
    }

    override fun logIssueNavigation(
        issueCid: String,
        issueDate: String,
        to: String,
        from: String
    ) {
        // issueCid and issueDate come first, then to and from; the composite reorders nothing.
        trackers.forEach { it.logIssueNavigation(issueCid, issueDate, to, from) }
    }

    override fun onRefresh() {
        trackers.forEach { it.onRefresh() }
    }

    override fun dismissDialog() {
        // Only HomeView implementations receive this; the other setter and show/hide
        // methods below follow the same filter.
        trackers.forEach { if (it is HomeView) it.dismissDialog() }
    }

    /**
     * The screen name is forwarded only to FeedNavigationView trackers, like the other show
     * methods for home, section and downloads.
     */
    override fun showWebPage(screenName: String) {
        trackers.forEach { if (it is FeedNavigationView) it.showWebPage(screenName) }
    }

    override fun showHome() {
        trackers.forEach { if (it is FeedNavigationView) it.showHome() }
    }

    override fun showSection(cid: String) {
        trackers.forEach { if (it is FeedNavigationView) it.showSection(cid) }
    }

    /**
     * Goes to HomeView trackers only, as with dismissDialog. The flag is passed through unchanged,
     * so true and false each reach the same trackers.
     */
    override fun setRefreshing(refreshing: Boolean) {
        trackers.forEach { if (it is HomeView) it.setRefreshing(refreshing) }
    }

    /**
     * tab is forwarded with no range check, so any Int, negative included, reaches each HomeView
     * tracker.
     */
    override fun setSelectedTab(tab: Int, selected: Boolean) {
        trackers.forEach { if (it is HomeView) it.setSelectedTab(tab, selected) }
    }

    override fun setTitleVisible(visible: Boolean) {
        trackers.forEach { if (it is HomeView) it.setTitleVisible(visible) }
    }

    override fun setCoverVisible(visible: Boolean) {
        trackers.forEach { if (it is HomeView) it.setCoverVisible(visible) }
    }

    override fun setLoadingMore(loadingMore: Boolean) {
        trackers.forEach { if (it is HomeView) it.setLoadingMore(loadingMore) }
    }

    override fun showProgress() {
        trackers.forEach { if (it is HomeView) it.showProgress() }
    }

    override fun hideProgress() {
        trackers.forEach { if (it is HomeView) it.hideProgress() }
    }

    override fun showRetry() {
        trackers.forEach { if (it is HomeView) it.showRetry() }
    }

    override fun hideRetry() {
        trackers.forEach { if (it is HomeView) it.hideRetry() }
    }

    override fun showNoNetwork() {
        trackers.forEach { if (it is HomeView) it.showNoNetwork() }
    }

    override fun hideNoNetwork() {
        trackers.forEach { if (it is HomeView) it.hideNoNetwork() }
    }

    override fun showEmptyState() {
        trackers.forEach { if (it is HomeView) it.showEmptyState() }
    }

    override fun openSection(position: Int, title: String) {
        // Self-publishing events go only to trackers implementing ActivityNavigator.
        trackers.forEach { if (it is ActivityNavigator) it.openSection(position, title) }
    }

    /**
     * Goes to ActivityNavigator trackers only, the same filter as openSection. The activity is
     * handed on untouched to each of them.
     */
    override fun openArticle(activity: Activity, position: Int, title: String) {
        trackers.forEach { if (it is ActivityNavigator) it.openArticle(activity, position, title) }
    }

    /**
     * From here the call is forwarded unconditionally again: every tracker gets it whether or not
     * it implements any view interface.
     */
    override fun onNewspaperOpenedFromActivity(context: Activity, newspaper: Newspaper) {
        trackers.forEach { it.onNewspaperOpenedFromActivity(context, newspaper) }
    }

    override fun onSearchFromActivity(context: Activity, term: String) {
        trackers.forEach { it.onSearchFromActivity(context, term) }
    }

    override fun onScreenClosed(context: FragmentActivity) {
        trackers.forEach { it.onScreenClosed(context) }
    }

    override fun onAppOpened() {
        trackers.forEach { it.onAppOpened() }
    }

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {
        trackers.forEach { it.onNewspaperShown(context, newspaper) }
    }

    override fun onArticleShared(context: Activity, article: Article) {
        trackers.forEach { it.onArticleShared(context, article) }
    }

    override fun onSearchTyped(context: Activity, type: String, term: String) {
        trackers.forEach { it.onSearchTyped(context, type, term) }
    }

    override fun onSearchClosed() {
        trackers.forEach { it.onSearchClosed() }
    }

    override fun onScreenEnded(context: FragmentActivity) {
        trackers.forEach { it.onScreenEnded(context) }
    }

    override fun onFileOpened(context: FragmentActivity, path: String) {
        trackers.forEach { it.onFileOpened(context, path) }
    }

    override fun onArticleOpened(context: Activity, article: Article) {
        trackers.forEach { it.onArticleOpened(context, article) }
    }

    override fun onArticleAdded(article: Article) {
        trackers.forEach { it.onArticleAdded(article) }
    }

    /**
     * enabled, to, from and flowType go to each tracker in this same order. flowType is an
     * AnalyticsTracker.FlowType value, so no string parsing happens here.
     */
    override fun onNavigation(
        enabled: Boolean,
        to: String,
        from: String,
        flowType: AnalyticsTracker.FlowType
    ) {
        trackers.forEach { it.onNavigation(enabled, to, from, flowType) }
    }

    /**
     * otherArticle may be null and is forwarded as null. Each tracker must handle that case
     * itself, since the composite does not check it.
     */
    override fun onArticleNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        otherArticle: Article?,
        enabled: Boolean
    ) {
        trackers.forEach { it.onArticleNavigation(navigationType, direction, article, otherArticle, enabled) }
    }

    override fun onFlowTransition(
        to: String,
        from: String,
        flowType: AnalyticsTracker.FlowType
    ) {
        trackers.forEach { it.onFlowTransition(to, from, flowType) }
    }

    override fun onScreenDestroyed(context: FragmentActivity) {
        trackers.forEach { it.onScreenDestroyed(context) }
    }

    override fun onScreenPaused(context: FragmentActivity) {
        trackers.forEach { it.onScreenPaused(context) }
    }

    override fun onScreenStarted(context: FragmentActivity) {
        trackers.forEach { it.onScreenStarted(context) }
    }

    override fun onSignIn() {
        trackers.forEach { it.onSignIn() }
    }

    override fun onLoginMethod(method: String) {
        trackers.forEach { it.onLoginMethod(method) }
    }

    override fun onLogin() {
        trackers.forEach { it.onLogin() }
    }

    override fun onAccountDeleted() {
        trackers.forEach { it.onAccountDeleted() }
    }

    /**
     * The parameter named context is an AnalyticsTracker.HomeTab, not an Android context. It is
     * passed on unchanged as the third argument.
     */
    override fun onCardAction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
        trackers.forEach { it.onCardAction(card, action, context) }
    }

    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {
        trackers.forEach { it.onNewspaperClicked(context, newspaper) }
    }

    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, favorite: Boolean) {
        trackers.forEach { it.onNewspaperFavoriteChanged(newspaper, favorite) }
    }

    override fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem) {
        trackers.forEach { it.onNewspaperLaunched(context, newspaper) }
    }

    override fun onNewspaperDeleted(newspaper: Newspaper) {
        trackers.forEach { it.onNewspaperDeleted(newspaper) }
    }

    override fun onSignOut() {
        trackers.forEach { it.onSignOut() }
    }

    override fun onItemSelected(item: MyLibraryItem) {
        trackers.forEach { it.onItemSelected(item) }
    }

    /**
     * item is nullable here and in onItemShared, unlike in onItemSelected. A null item is
     * forwarded to every tracker as is.
     */
    override fun onItemRemoved(item: MyLibraryItem?) {
        trackers.forEach { it.onItemRemoved(item) }
    }

    override fun onItemShared(item: MyLibraryItem?) {
        trackers.forEach { it.onItemShared(item) }
    }

    override fun onOptInChanged(optedIn: Boolean) {
        trackers.forEach { it.onOptInChanged(optedIn) }
    }

    override fun onPermissionRequest(permission: String, shown: Boolean) {
        trackers.forEach { it.onPermissionRequest(permission, shown) }
    }

    override fun onPermissionResult(action: AnalyticsTracker.PermissionAction) {
        trackers.forEach { it.onPermissionResult(action) }
    }

    override fun onRateApp() {
        trackers.forEach { it.onRateApp() }
    }

    override fun onSearch(context: FragmentActivity, term: String, contextName: AnalyticsTracker.ContextName) {
        trackers.forEach { it.onSearch(context, term, contextName) }
    }

    override fun onPause() {
        trackers.forEach { it.onPause() }
    }

    /**
     * Also reached through addEvent, so an id given there arrives at the trackers as an ordinary
     * selection string.
     */
    override fun onSelection(selection: String) {
        trackers.forEach { it.onSelection(selection) }
    }

    override fun onCopied(copy: String) {
        trackers.forEach { it.onCopied(copy) }
    }

    override fun onSplashShown() {
        trackers.forEach { it.onSplashShown() }
    }

    override fun onDownloadCompleted(item: MyLibraryItem) {
        trackers.forEach { it.onDownloadCompleted(item) }
    }

    override fun onFreeTrialExpiredShown(context: FragmentActivity) {
        trackers.forEach { it.onFreeTrialExpiredShown(context) }
    }

    override fun onComplimentaryAccessShown(context: FragmentActivity) {
        trackers.forEach { it.onComplimentaryAccessShown(context) }
    }

    override fun onFirstRun() {
        trackers.forEach { it.onFirstRun() }
    }

    override fun onDownloadingLimitReached() {
        trackers.forEach { it.onDownloadingLimitReached() }
    }

    override fun onSearchResultOpened(allResults: Boolean) {
        trackers.forEach { it.onSearchResultOpened(allResults) }
    }

    /**
     * count is forwarded unchecked, so a load that returns no articles still calls every tracker
     * with count 0.
     */
    override fun onArticlesLoaded(count: Int, allResults: Boolean) {
        trackers.forEach { it.onArticlesLoaded(count, allResults) }
    }

    override fun trackAuthorization(context: Activity) {
        trackers.forEach { it.trackAuthorization(context) }
    }

    override fun onCatalogPathOpened(context: FragmentActivity, path: String) {
        trackers.forEach { it.onCatalogPathOpened(context, path) }
    }

    override fun updateArticle(article: Article) {
        trackers.forEach { it.updateArticle(article) }
    }

    override fun onTranslationLanguageSelected(from: String, to: String) {
        trackers.forEach { it.onTranslationLanguageSelected(from, to) }
    }

    /** An article's collections were saved: the bookmark change event. */
    fun trackCollectionUpdate(article: Article) = onArticleAdded(article)

    /**
     * Forwards the five values without calling validateEvent from the companion, so no check runs
     * on this path.
     */
    override fun trackEvent(category: AnalyticsEvent.AnalyticsCategory, action: String, issueDate: String, issueSlug: String, issuePage: String) {
        trackers.forEach { it.trackEvent(category, action, issueDate, issueSlug, issuePage) }
    }

    override fun trackOrderClick() {
        trackers.forEach { it.trackOrderClick() }
    }

    override fun attachActivity(activity: Activity) {
        trackers.forEach { it.attachActivity(activity) }
    }

    override fun trackShare(type: AnalyticsTracker.ContentType, id: String) {
        trackers.forEach { it.trackShare(type, id) }
    }

    /**
     * position is nullable and listIndex is not. A null position reaches each tracker as null.
     */
    override fun setArticlePosition(listIndex: Int, position: Int?) {
        trackers.forEach { it.setArticlePosition(listIndex, position) }
    }

    /**
     * activity may be null here, unlike in openArticle. The fully qualified app.article2.Article
     * is the same type as the imported Article.
     */
    override fun trackArticleOpen(activity: Activity?, article: app.article2.Article) {
        trackers.forEach { it.trackArticleOpen(activity, article) }
    }

    /**
     * Each of the four tab methods and the four destination methods below is forwarded separately;
     * the composite does not map tabs to destinations.
     */
    override fun trackPublicationsTabSelected() {
        trackers.forEach { it.trackPublicationsTabSelected() }
    }

    override fun trackArticlesTabSelected() {
        trackers.forEach { it.trackArticlesTabSelected() }
    }

    override fun trackInterestsTabSelected() {
        trackers.forEach { it.trackInterestsTabSelected() }
    }

    override fun trackBooksTabSelected() {
        trackers.forEach { it.trackBooksTabSelected() }
    }

    override fun trackPublicationsDestinationSelected() {
        trackers.forEach { it.trackPublicationsDestinationSelected() }
    }

    override fun trackArticlesDestinationSelected() {
        trackers.forEach { it.trackArticlesDestinationSelected() }
    }

    override fun trackInterestsDestinationSelected() {
        trackers.forEach { it.trackInterestsDestinationSelected() }
    }

    override fun trackBooksDestinationSelected() {
        trackers.forEach { it.trackBooksDestinationSelected() }
    }

    override fun onSearchResultBound(enabled: Boolean) {
        trackers.forEach { it.onSearchResultBound(enabled) }
    }

    override fun onCatalogCellBound(updated: Boolean) {
        trackers.forEach { it.onCatalogCellBound(updated) }
    }

    override fun reportSuggestionSelected() {
        trackers.forEach { it.reportSuggestionSelected() }
    }

    override fun trackPurchaseClick(tag: String?) {
        trackers.forEach { it.trackPurchaseClick(tag) }
    }

    override fun trackExternalPurchase() {
        trackers.forEach { it.trackExternalPurchase() }
    }

    /**
     * The fully qualified Service is the same type as the imported Service. issueId may be null
     * and is passed on as such.
     */
    override fun trackIssueOrder(service: com.evsanor.pressreader.android.core.Service, issueId: String?) {
        trackers.forEach { it.trackIssueOrder(service, issueId) }
    }

    override fun trackIssueSelected(position: Int) {
        trackers.forEach { it.trackIssueSelected(position) }
    }

    override fun trackAutoDownload(newspaper: Newspaper, enabled: Boolean) {
        trackers.forEach { it.trackAutoDownload(newspaper, enabled) }
    }

    override fun onIssuesOpened(activity: Activity) {
        trackers.forEach { it.onIssuesOpened(activity) }
    }

    override fun trackNavigationClick(title: String) {
        trackers.forEach { it.trackNavigationClick(title) }
    }

    override fun onNewspaperSelected(newspaper: Newspaper) {
        trackers.forEach { it.onNewspaperSelected(newspaper) }
    }

    override fun onTrialStarted() {
        trackers.forEach { it.onTrialStarted() }
    }

    override fun onPurchaseStarted(item: AnalyticsTracker.PurchaseItem, newspaper: Newspaper?) {
        trackers.forEach { it.onPurchaseStarted(item, newspaper) }
    }

    /**
     * amount and currency are forwarded as given, with no rounding or currency check. For example,
     * 9.99 with any currency string reaches each tracker unchanged.
     */
    override fun onPurchase(amount: Double, currency: String) {
        trackers.forEach { it.onPurchase(amount, currency) }
    }

    override fun onSectionSelected(section: String) {
        trackers.forEach { it.onSectionSelected(section) }
    }

    override fun onPageChanged(from: String, to: String) {
        trackers.forEach { it.onPageChanged(from, to) }
    }

    override fun onIndexChanged(index: Int) {
        trackers.forEach { it.onIndexChanged(index) }
    }

    override fun onDialogDismissed(context: FragmentActivity) {
        trackers.forEach { it.onDialogDismissed(context) }
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
        trackers.forEach { it.onCollectionOpened(context, collection) }
    }

    override fun openPage(position: Int, bookAuthor: String, bookTitle: String) {
        // Book events go only to trackers implementing PublicationOpenView.
        trackers.forEach { if (it is PublicationOpenView) it.openPage(position, bookAuthor, bookTitle) }
    }

    override fun openPublication(position: Int, bookAuthor: String, bookTitle: String) {
        trackers.forEach { if (it is PublicationOpenView) it.openPublication(position, bookAuthor, bookTitle) }
    }

    /**
     * Goes to PublicationOpenView trackers only, like openPage and openPublication.
     */
    override fun showLoading() {
        trackers.forEach { if (it is PublicationOpenView) it.showLoading() }
    }

    override fun onUserAction() {
        trackers.forEach { it.onUserAction() }
    }

    /**
     * The service and the method name pass unchanged to each tracker in list order.
     */
    override fun onServiceInvoked(service: Service, method: String) {
        trackers.forEach { it.onServiceInvoked(service, method) }
    }

    override fun onOffline() {
        trackers.forEach { it.onOffline() }
    }

    override fun clear() {
        // Only search trackers are cleared; trackers that do not implement HomeView
        // keep their state.
        trackers.forEach { if (it is HomeView) it.clear() }
    }

    /**
     * Uses the HomeView filter again, matching clear, so a tracker outside HomeView gets neither
     * call.
     */
    override fun refresh() {
        trackers.forEach { if (it is HomeView) it.refresh() }
    }

    /**
     * onContentViewed and onContentView are separate callbacks with different arguments. Each is
     * forwarded only under its own name, so a tracker receives one without the other.
     */
    override fun onContentViewed(content: AnalyticsTracker.ContentType, title: String) {
        trackers.forEach { it.onContentViewed(content, title) }
    }

    override fun onContentView(contentId: String, contentName: String) {
        trackers.forEach { it.onContentView(contentId, contentName) }
    }

    companion object {
        @JvmStatic
        fun validateEvent(
            type: AnalyticsEvent.AnalyticsCategory,
            action: String,
            issueDate: String,
            issueSlug: String,
            pageNumber: String
        ) {
            // No-op.
        }
    }
}
