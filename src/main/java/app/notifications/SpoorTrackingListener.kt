/*
 * Forwards a few analytics callbacks to two places. Shared items, opened files and article
 * navigation each become a Spoor screen event, which SpoorEventTask builds and posts on an io
 * thread. Copy, permission, issue navigation, transition, content-view and navigation callbacks go
 * to AnalyticsTracker.EventLogs instead. Spoor's id and tags are set once at construction and
 * again on every ServicePairEvent or ServiceFlagEvent from ValueRelay.DEFAULT, so later events
 * carry the refreshed values. Spoor.instance must already exist when the listener is built.
 */
package app.notifications

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import analytics3.AnalyticsTracker
import androidx.fragment.app.FragmentActivity
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.settings3.DeviceIdentity
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import library.MyLibraryItem
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.Logger2
import reactive.ValueRelay
import spoor.Spoor
import java.util.UUID

/**
 * The suppression covers the subscribe calls whose Disposables are never stored, so nothing in
 * this class can cancel the relay subscriptions or the background sends.
 */
@SuppressLint("CheckResult")
class SpoorTrackingListener(
    context: Context,
    private val generalInfo: DeviceIdentity,
    private val serviceManager: ServiceCache,
) :
    AnalyticsTracker {

    /**
     * Holds the Spoor plumbing; it is an inner class so it can read generalInfo and
     * serviceManager.
     */
    private val tracker = SpoorTracker()

    init {
        // Runs on the constructing thread and throws if Spoor.instance is still null, so
        // construction fails unless Spoor is set up first.
        tracker.initSpoor()

        // Each pairing event recomputes both id and tags, so tags follow whatever fallbackService
        // serviceManager reports at that moment.
        ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
            .subscribe {
                tracker.initSpoor()
            }

        // Flag events trigger the same full refresh as pairing events.
        ValueRelay.DEFAULT.flowOf(ServiceFlagEvent::class.java)
            .subscribe {
                tracker.initSpoor()
            }
    }

    private inner class SpoorTracker {
        // Sends the screen event in the background; errors are only reported
        fun sendEvent(screen: String, value: String? = null) {
                  // fromCallable runs SpoorEventTask.call on an io thread. Anything it throws,
                  // including a missing Spoor instance, arrives at the error consumer rather than
                  // on the caller's thread, so the callback returns immediately.
                  Single.fromCallable(SpoorEventTask(screen, value))
                    .subscribeOn(Schedulers.io())
                    .subscribe({}, { Logger2.logException(it) })

        }

        // The Spoor id is a name-based UUID of the device id
        fun initSpoor(){
            val spoor = Spoor.instance
            ?: throw RuntimeException("Spoor is not initialized")
            // nameUUIDFromBytes makes a name-based MD5 UUID. The same device id therefore always
            // yields the same Spoor id across launches and reinitialisations.
            val spoorId: String = UUID.nameUUIDFromBytes(
                generalInfo.deviceId?.toByteArray()
            ).toString()
            // Tags become null when serviceManager has no fallback service.
            val spoorTags: String? = serviceManager.fallbackService?.getInternalRefNumber()
            // Id and tags are replaced together, so an event never mixes a new id with old tags.
            spoor.updateIds(spoorId,spoorTags)
        }
    }

    override fun onSignIn() {
        //unused
    }

    override fun onOptInChanged(enabled: Boolean) {
        //unused
    }

    override fun onSettingChanged(enabled: Boolean) {
        //unused
    }

    override fun onItemSelected(item: MyLibraryItem) {
        //unused
    }

    override fun onSelection(selection: String) {
        //unused
    }

    override fun onCopied(text: String) {
        // Copy events are logged through EventLogs only and never reach Spoor.
        AnalyticsTracker.EventLogs.logCopy(text)
    }

    override fun onAccountDeleted() {
        //unused
    }

    override fun onPurchase(price: Double, currency: String) {
        //unused
    }

    override fun onAppOpened() {
        //unused
    }

    override fun onSplashShown() {
        //unused
    }

    override fun onHelp() {
        //unused
    }

    override fun onRateApp() {
        //unused
    }

    override fun onSignOut() {
        //unused
    }

    fun onBookmarksOpened() {
        //unused
    }

    fun onDownloadsOpened() {
        //unused
    }

    fun onTranslationRequested(from: String, to: String) {
        //unused
    }

    override fun onItemRemoved(item: MyLibraryItem?) {
        //unused
    }

    override fun onItemShared(item: MyLibraryItem?) {
        // Sharing reports the "replica" screen with no value, and nothing about the item is sent.
        tracker.sendEvent("replica")
    }

    override fun onFileOpened(context: FragmentActivity, path: String) {
        // Opening a file reports the "catalog" screen, and neither the path nor the activity is
        // sent.
        tracker.sendEvent("catalog")

    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
        //unused
    }

    fun onClosed() {
        //unused
    }

    fun onResume() {
        //unused
    }

    override fun onScreenOpened(context: FragmentActivity) {
        //unused
    }

    override fun onScreenClosed(context: FragmentActivity) {
        //unused
    }

    override fun onScreenCreated(context: FragmentActivity) {
        //unused
    }

    override fun onScreenDestroyed(context: FragmentActivity) {
        //unused
    }

    override fun onScreenPaused(context: FragmentActivity) {
        //unused
    }

    override fun onScreenStarted(context: FragmentActivity) {
        //unused
    }

    override fun onScreenEnded(context: FragmentActivity) {
        //unused
    }

    override fun onScreenResumed(context: FragmentActivity) {
        //unused
    }

    override fun onDialogShown(context: FragmentActivity) {
        //unused
    }

    override fun onDialogDismissed(context: FragmentActivity) {
        //unused
    }

    override fun onNewspaperOpenedFromActivity(context: Activity, newspaper: Newspaper) {
        //unused
    }

    override fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem) {
        //unused
    }

    override fun onMainCreated(context: Main) {
        //unused
    }

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {
        //unused
    }

    override fun onNewspaperSelected(newspaper: Newspaper) {
        //unused
    }

    override fun onNewspaperDeleted(newspaper: Newspaper) {
        //unused
    }

    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {
        //unused
    }

    override fun onIndexChanged(indexType: Int) {
        //unused
    }

    override fun onSectionSelected(section: String) {
        //unused
    }

    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, fav: Boolean) {
        //unused
    }

    override fun onRefresh() {
        //unused
    }

    override fun onPurchaseStarted(item: AnalyticsTracker.PurchaseItem, newspaper: Newspaper?) {
        //unused
    }

    override fun onTrialStarted() {
        //unused
    }

    override fun onSearchFromActivity(context: Activity, term: String) {
        //unused
    }

    override fun onSearchTyped(context: Activity, type: String, term: String) {
        //unused
    }

    override fun onSearch(
        context: FragmentActivity,
        term: String,
        contextName: AnalyticsTracker.ContextName
    ) {
        //unused
    }

    override fun onSearchClosed() {
        //unused
    }

    override fun onLoginMethod(method: String) {
        //unused
    }

    override fun onServiceInvoked(service: Service, method: String) {
        //unused
    }

    override fun onOffline() {
        //unused
    }

    override fun onArticleShared(context: Activity, article: Article) {
        //unused
    }

    override fun onArticleOpened(context: Activity, article: Article) {
        //unused
    }

    override fun onArticleAdded(article: Article) {
        //unused
    }

    override fun onCardAction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
        //unused
    }

    override fun onContentViewed(content: AnalyticsTracker.ContentType, title: String) {
        //unused
    }

    override fun onPermissionRequest(promptType: String, granted: Boolean) {
        // Only the prompt type is logged, and the granted flag is not passed on.
        AnalyticsTracker.EventLogs.logPermissionRequest(promptType)
    }

    override fun onPermissionResult(action: AnalyticsTracker.PermissionAction) {
        // The permission outcome is logged through EventLogs and does not reach Spoor.
        AnalyticsTracker.EventLogs.logPermission(action)
    }

    fun onIssueNavigation(
        month: String?,
        day: String?,
        issue: String?,
        option: String?
    ) {
        // All four parts are passed through unchanged, nulls included.
        AnalyticsTracker.EventLogs.logIssueNavigation(month, day, issue, option)
    }

    override fun onFlowTransition(page: String, event: String, from: AnalyticsTracker.FlowType) {
        // The page, event and flow type are logged together through EventLogs.
        AnalyticsTracker.EventLogs.logTransition(page, event, from)
    }

    override fun onContentView(day: String, context: String) {
        AnalyticsTracker.EventLogs.logContentView(day, context)
    }

    override fun onNavigation(
        flag: Boolean,
        contentTypeFrom: String,
        contentTypeTo: String,
        direction: AnalyticsTracker.FlowType
    ) {
        // Only the two content types and the direction are logged, and flag is not forwarded.
        AnalyticsTracker.EventLogs.logNavigation(contentTypeFrom, contentTypeTo, direction)
    }

    override fun onArticleNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        unused2: Article?,
        unused3: Boolean
    ) {
        // The article's sourceId becomes the event value under the "article" screen. The
        // navigation type, the direction and the other arguments are not sent.
        tracker.sendEvent("article", article.sourceId)
    }

    override fun onLogin() {
    }

    override fun onStore() {
    }

    override fun onPause() {
    }
}
