/*
 * Stands in for an analytics back end. Each event method of AnalyticsTracker that has no default
 * body gets an empty one here, and the few defaults it overrides are empty too, so every call
 * returns at once with nothing recorded, logged or kept. The class holds no fields and no state,
 * so calls may come in any order and from any screen with no setup. The companion's create builds
 * a new instance on each call and does not read its four arguments. Code that holds an
 * AnalyticsTracker can call it the same way whichever tracker is registered.
 */
package analytics3

import android.app.Activity
import android.content.Context
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import com.evsanor.pressreader.android.core.ServiceCache
import androidx.fragment.app.FragmentActivity
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import library.MyLibraryItem

/**
 * It has only a no-argument constructor, and no method stores what it is passed, so an activity,
 * article or newspaper handed in is never kept past the call.
 */
class DefaultAnalyticsTracker : AnalyticsTracker {
    override fun onAppOpened() {
    }

    /**
     * onTransition already has an empty default in the interface, so calls behave the same with or
     * without this override; other defaults such as onFlowTransition and onNavigation are not
     * overridden and stay empty.
     */
    override fun onTransition(from: String, to: String) {
    }

    override fun onScreenOpened(context: FragmentActivity) {
    }

    override fun onScreenCreated(context: FragmentActivity) {
    }

    override fun onScreenStarted(context: FragmentActivity) {
    }

    override fun onScreenResumed(context: FragmentActivity) {
    }

    override fun onScreenPaused(context: FragmentActivity) {
    }

    override fun onScreenClosed(context: FragmentActivity) {
    }

    override fun onScreenEnded(context: FragmentActivity) {
    }

    override fun onScreenDestroyed(context: FragmentActivity) {
    }

    override fun onDialogShown(context: FragmentActivity) {
    }

    override fun onDialogDismissed(context: FragmentActivity) {
    }

    override fun onFileOpened(context: FragmentActivity, path: String) {
    }

    override fun onLoginMethod(method: String) {
    }

    override fun onLogin() {
    }

    override fun onSignIn() {
    }

    override fun onSignOut() {
    }

    override fun onSettingChanged(isDarkTheme: Boolean) {
    }

    override fun onHelp() {
    }

    override fun onRateApp() {
    }

    override fun onStore() {
    }
    override fun onNewspaperDeleted(newspaper: Newspaper) {

    }

    override fun onSectionSelected(section: String) {
    }

    override fun onIndexChanged(it: Int) {
    }

    /**
     * price and currency are not read, so a zero or negative price or an empty currency has no
     * effect.
     */
    override fun onPurchase(price: Double, currency: String) {
    }

    /**
     * newspaper may be null; the body reads neither it nor the item, so a null causes no error.
     */
    override fun onPurchaseStarted(item: AnalyticsTracker.PurchaseItem, newspaper: Newspaper?) {
    }

    override fun onContentViewed(
        content: AnalyticsTracker.ContentType,
        title: String
    ) {
    }

    override fun onCardAction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
    }

    override fun onSearchClosed() {
    }

    override fun onNewspaperSelected(newspaper: Newspaper) {
    }

    override fun onItemSelected(item: MyLibraryItem) {
    }

    override fun onItemShared(item: MyLibraryItem?) {
    }

    override fun onItemRemoved(item: MyLibraryItem?) {
    }

    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {
    }

    override fun onNewspaperOpenedFromActivity(
        context: Activity,
        newspaper: Newspaper
    ) {
    }

    override fun onArticleAdded(article: Article) {
    }

    override fun onArticleOpened(context: Activity, article: Article) {
    }

    override fun onArticleShared(context: Activity, article: Article) {
    }

    override fun onArticleNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        relatedArticle: Article?,
        flag: Boolean
    ) {
    }

    override fun onSearchFromActivity(context: Activity, term: String) {
    }

    override fun onSearchTyped(
        context: Activity,
        type: String,
        term: String
    ) {
    }

    override fun onSearch(context: FragmentActivity, term: String, contextName: AnalyticsTracker.ContextName) {
    }

    override fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem) {
    }

    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, isFavorite: Boolean) {
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
    }

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {
    }

    /**
     * Unlike onScreenPaused, onPause takes no activity; both do nothing here.
     */
    override fun onPause() {
    }

    /**
     * Like onSessionEnded below, this replaces an empty interface default with another empty body,
     * so session calls have no effect either way.
     */
    override fun onSessionStarted() {
    }

    override fun onSessionEnded() {
    }

    override fun onSelection(selection: String) {
    }

    override fun onServiceInvoked(service: Service, method: String) {
    }

    override fun onMainCreated(context: Main) {
    }

    override fun onRefresh() {
    }

    override fun onAccountDeleted() {
    }

    override fun onTrialStarted() {
    }

    override fun onOffline() {
    }

    companion object {
        /**
         * The tracker that App registers for a configured tracker key. Only this no-op tracker
         * stands in the app for those keys, so the arguments are not read.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun create(context: Context, serviceManager: ServiceCache, config: AppConfig, generalInfo: DeviceIdentity): AnalyticsTracker =
            DefaultAnalyticsTracker()
    }

    /**
     * The flag is not stored, so later calls behave the same whether the user opted in or out.
     */
    override fun onOptInChanged(it: Boolean) {
    }

}
