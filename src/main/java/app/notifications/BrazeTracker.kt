/*
 * Sends app analytics callbacks to Braze as custom events and keeps the current Braze user's
 * profile in step with the signed-in service account. The constructor opens the BrazeStorage
 * preferences, starts a background task, registers push-token handling, and subscribes to service,
 * account-setting and hotspot changes that call syncUser or syncLinkedServices. Each callback does
 * one of three things: nothing, a call to logEvent with a fixed event name and a property map, or
 * a call to AnalyticsTracker.EventLogs. logEvent checks the "braze" entry of the analytics
 * configuration before converting properties to BrazeProperties. syncUser and syncLinkedServices
 * use the preferences as a cache of last-sent values, so Braze is only updated when a value
 * actually changes.
 */
package app.notifications

import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.fragment.app.FragmentActivity
import app.analytics.AnalyticsConfiguration
import app.api.ConsentUpdateRequest
import app.api.SubscriptionApi
import app.settings3.AppConfig
import app.core.SubscriptionState
import app.events.AccountSettingChanged
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import app.hotspot.HotspotManager
import app.push.TokenSuccessListener
import app.article2.Article
import com.braze.Braze
import com.braze.models.outgoing.BrazeProperties
import com.google.firebase.messaging.FirebaseMessaging
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.push.GcmListener
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.view.model.UserInfo
import reactive.ValueRelay
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.internal.Ref
import library.MyLibraryItem
import analytics3.ActivityNavigator
import analytics3.AnalyticsTracker
import analytics3.HomeView
import analytics3.PublicationOpenView
import java.util.Date

/**
 * The Disposables returned by the subscribe calls in the constructor and in syncUser are discarded
 * and never disposed here. This annotation silences lint's warning about that.
 */
@SuppressLint("CheckResult")
class BrazeTracker : AnalyticsTracker, ActivityNavigator, PublicationOpenView, HomeView {

    val appContext: Context
    val braze: Braze
    /**
     * Holds the values last sent to Braze (firstName, lastName, email, push_enabled,
     * LinkedServices) and the userWasChange flag. syncUser clears it when the Braze user changes,
     * so every cached value is sent again for the new user.
     */
    val preferences: SharedPreferences
    val serviceManager: ServiceCache
    /**
     * Its currentResult supplies the key, label and title that the sponsor and replica events
     * attach.
     */
    val mirovikController: HotspotManager
    val configuration: AnalyticsConfiguration
    val appConfiguration: AppConfig

    /**
     * Every field is assigned before the async work and subscriptions start, because their
     * callbacks read braze, preferences and serviceManager.
     */
    constructor(
        context: Context,
        serviceManager: ServiceCache,
        mirovikController: HotspotManager,
        configuration: AnalyticsConfiguration,
        appConfiguration: AppConfig
    ) {
        this.appContext = context
            val instanceVal = Braze.getInstance(context)
            this.braze = instanceVal
            this.serviceManager = serviceManager
            val sharedPreferencesVal = context.getSharedPreferences(
                "BrazeStorage",
                Context.MODE_PRIVATE
            )
            this.preferences = sharedPreferencesVal
            this.mirovikController = mirovikController
            this.configuration = configuration
            this.appConfiguration = appConfiguration
            // The task runs on the io scheduler, and its result is delivered on the main thread.
            // Both the value and any error are ignored by the empty subscriber.
            Single.fromCallable(BackgroundTask(0, this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { _, _ ->

                }

        // The registrar shares the BrazeStorage preferences.
        val registrar = PushTokenRegistrar(
            context,
            preferences
        )
        // It is added to GcmListener.handlers and also handed the current Firebase token once
        // getToken succeeds.
        GcmListener.handlers.add(registrar)
        FirebaseMessaging.getInstance().getToken().addOnSuccessListener(TokenSuccessListener(registrar))
        // The fallback service is synced right away, so an existing account is identified before
        // any pair event arrives.
        val fallbackService = serviceManager.fallbackService
        if (fallbackService != null) {
            syncUser(fallbackService)
        }
        // Only pairings whose service is active switch or refresh the Braze user. syncUser also
        // calls syncLinkedServices itself.
        ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
            .filter { event -> event.service.active }
            .subscribe { event ->
                val service = event.service
                syncUser(service)
            }
        // Runs for every pair event, active or not. An active pairing therefore reaches
        // syncLinkedServices twice, and the second call is a no-op because storeIfChanged finds
        // the joined list unchanged.
        ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java).subscribe { _ ->
            syncLinkedServices()
            }
        // Flag events refresh linked services only when their flag is true.
        ValueRelay.DEFAULT.flowOf(ServiceFlagEvent::class.java)
            .filter { event -> event.flag }
            .subscribe { _ -> syncLinkedServices() }
        ValueRelay.DEFAULT.flowOf(AccountSettingChanged::class.java).subscribe { data ->
                syncUser(data.service)
            }
        mirovikController.subscribe(BrazeHotspotConsumer(this))
    }

    /**
     * The empty overrides satisfy the implemented interfaces without sending anything.
     */
    override fun showNoNetwork() {

    }

    override fun hideNoNetwork() {

    }

    /**
     * With null properties, logEvent leaves trackerProperties null and logs the event without
     * attributes.
     */
    override fun showProgress() {
        logEvent("PR_SearchBookTabClick", null)
    }

    override fun hideProgress() {

    }

    override fun showRetry() {

    }

    override fun hideRetry() {

    }

    override fun showEmptyState() {

    }

    override fun refresh() {

    }

    override fun showLoading() {
        logEvent("PR_BookLimitMessage", null)
    }

    fun hideLoading() {

    }

    override fun setRefreshing(refreshing: Boolean) {
        logEvent("PR_SearchBookClick", null)
    }

    override fun setLoadingMore(loadingMore: Boolean) {

    }

    override fun dismissDialog() {
        logEvent("PR_SearchBookSeeAllClick", null)
    }

    /**
     * bookid is turned into a String, so logEvent stores it through its String branch.
     */
    override fun openPage(bookid: Int, bookAuthor: String, bookTitle: String) {
        logEvent("PR_Book_Read", hashMapOf(
            kotlin.Pair("bookid", bookid.toString()),
            kotlin.Pair("bookauthor", bookAuthor),
            kotlin.Pair("booktitle", bookTitle)
        ))
    }

    override fun openPublication(bookid: Int, bookAuthor: String, bookTitle: String) {
        logEvent("PR_Book_Order", hashMapOf(
            kotlin.Pair("bookid", bookid.toString()),
            kotlin.Pair("bookauthor", bookAuthor),
            kotlin.Pair("booktitle", bookTitle)
        ))
    }

    /**
     * HotspotID and industry come from the hotspot's currentResult, read again for the value
     * itself. A null or empty key or label becomes "0". For example, key null with label "Retail"
     * gives HotspotID="0" and industry="Retail".
     */
    override fun openSection(listPosition: Int, title: String) {
        val hotspotIdProperty: kotlin.Pair<String, Any?>
        val hotspotKey = mirovikController.currentResult.key
        hotspotIdProperty = if (hotspotKey == null || hotspotKey.length == 0) {
            kotlin.Pair("HotspotID", "0")
        } else {
            kotlin.Pair("HotspotID", mirovikController.currentResult.key)
        }
        val industryProperty: kotlin.Pair<String, Any?>
        val industryLabel = mirovikController.currentResult.label
        industryProperty = if (industryLabel == null || industryLabel.length == 0) {
            kotlin.Pair("industry", "0")
        } else {
            kotlin.Pair("industry", mirovikController.currentResult.label)
        }
        logEvent("PR_Sponsor_tap_WelcomeMessage", hashMapOf(
            kotlin.Pair("Title", title),
            kotlin.Pair("ListPosition", listPosition.toString()),
            hotspotIdProperty,
            industryProperty
        ))
    }

    /**
     * Builds the same four properties as openSection but under a different event name.
     */
    override fun openArticle(activity: Activity, listPosition: Int, title: String) {
        val hotspotIdProperty: kotlin.Pair<String, Any?>
        val hotspotKey = mirovikController.currentResult.key
        hotspotIdProperty = if (hotspotKey == null || hotspotKey.length == 0) {
            kotlin.Pair("HotspotID", "0")
        } else {
            kotlin.Pair("HotspotID", mirovikController.currentResult.key)
        }
        val industryProperty: kotlin.Pair<String, Any?>
        val industryLabel = mirovikController.currentResult.label
        industryProperty = if (industryLabel == null || industryLabel.length == 0) {
            kotlin.Pair("industry", "0")
        } else {
            kotlin.Pair("industry", mirovikController.currentResult.label)
        }
        logEvent("PR_Sponsor_tap_Carousel", hashMapOf(
            kotlin.Pair("Title", title),
            kotlin.Pair("ListPosition", listPosition.toString()),
            hotspotIdProperty,
            industryProperty
        ))
    }

    override fun setCoverVisible(visible: Boolean) {

    }

    override fun setTitleVisible(visible: Boolean) {

    }

    /**
     * This and the other EventLogs calls do not go through logEvent, so the Braze configuration
     * check in logEvent does not apply to them.
     */
    override fun logIssueNavigation(type: String, param: String, param2: String, param3: String) {
        AnalyticsTracker.EventLogs.logIssueNavigation(type, param, param2, param3)
    }

    fun refreshFeed() {

    }

    fun showMainFeedNoNetwork() {

    }

    fun hideMainFeedNoNetwork() {

    }

    override fun setSelectedTab(position: Int, animate: Boolean) {

    }

    override fun onMainCreated(context: Main) {

    }

    override fun onAppOpened() {

    }

    override fun onSplashShown() {

    }

    override fun onNavigation(direction: Boolean, sourceSlot: String, targetSlot: String, flowType: AnalyticsTracker.FlowType) {
        AnalyticsTracker.EventLogs.logNavigation(sourceSlot, targetSlot, flowType)
    }

    override fun onRefresh() {

    }

    override fun onPause() {
        logEvent("PR_Signin_Form", null)
    }

    override fun onSelection(selection: String) {
        logEvent("PR_Main_Menu", hashMapOf(kotlin.Pair("selection", selection)))
    }

    override fun onItemSelected(item: MyLibraryItem) {

    }

    override fun onItemShared(item: MyLibraryItem?) {

    }

    override fun onItemRemoved(item: MyLibraryItem?) {

    }

    override fun onFlowTransition(flow: String, step: String, position: AnalyticsTracker.FlowType) {
        AnalyticsTracker.EventLogs.logTransition(flow, step, position)
    }

    override fun onContentView(flow: String, step: String) {
        AnalyticsTracker.EventLogs.logContentView(flow, step)
    }

    fun onScreenView(screenName: String?) {
        AnalyticsTracker.EventLogs.logScreenView(screenName)
    }

    override fun onLogin() {

    }

    override fun onScreenEnded(context: FragmentActivity) {
        logEvent("PR_Hotspot_Map", null)
    }

    override fun onScreenOpened(context: FragmentActivity) {

    }

    override fun onDialogShown(context: FragmentActivity) {

    }

    override fun onSignIn() {

    }

    override fun onSignOut() {

    }

    override fun onLoginMethod(method: String) {
        logEvent("PR_Signed_Up", hashMapOf(kotlin.Pair("method", method)))
    }

    override fun onOptInChanged(optedIn: Boolean) {
        // optedIn stays a Boolean, so logEvent adds it as a boolean property rather than text.
        logEvent("PR_Account_Delete", hashMapOf(kotlin.Pair("result", optedIn)))
    }

    override fun onSectionSelected(section: String) {
        logEvent("PR_Settings", hashMapOf(kotlin.Pair("section", section)))
    }

    override fun onSettingChanged(enabled: Boolean) {

    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
        logEvent("PR_Bookmarks", hashMapOf(kotlin.Pair("label", collection.name)))
    }

    override fun onScreenPaused(context: FragmentActivity) {

    }

    override fun onScreenDestroyed(context: FragmentActivity) {

    }

    override fun onScreenStarted(context: FragmentActivity) {

    }

    fun onScreenStopped(context: FragmentActivity) {

    }

    override fun onScreenClosed(context: FragmentActivity) {

    }

    override fun onNewspaperLaunched(context: Activity, newspaper: MyLibraryItem) {
        // A null catalogType gives a null "type", which logEvent sends as an empty string.
        logEvent("PR_Issue_Flow", hashMapOf(
            kotlin.Pair("title", newspaper.getIssueInfo().displayName),
            kotlin.Pair("type", newspaper.catalogType?.toString())
        ))
    }

    override fun onNewspaperOpenedFromActivity(context: Activity, newspaper: Newspaper) {
        logEvent("PR_Listen", hashMapOf(
            kotlin.Pair("title", newspaper.getTitle()),
            kotlin.Pair("date", newspaper.issueDate.toString())
        ))
    }

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {
        logEvent("PR_Issue_Order", hashMapOf(
            kotlin.Pair("title", newspaper.getTitle()),
            kotlin.Pair("type", newspaper.type?.toString())
        ))
    }

    /**
     * The title depends on catalogType. When it is null or not Document, the title is the issue's
     * displayName. For Document it is "<hotspot title>-<newspaper title>", for example "-Daily"
     * when no hotspot key is set. The ID key here is "hotspotID" with a lower-case h, distinct
     * from the "HotspotID" key of the sponsor events.
     */
    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {
        val titleProperty: kotlin.Pair<String, Any?>
        val catalogType = newspaper.catalogType
        titleProperty = if (catalogType == null) kotlin.Pair("title", newspaper.getIssueInfo().displayName) else when (catalogType) {
            Newspaper.NewspaperType.Document -> {
                // The hotspot name only counts when a hotspot ID is known
                val hotspotId = mirovikController.currentResult.key
                val hotspotName = if (hotspotId != null && hotspotId.length != 0) mirovikController.currentResult.title else ""
                kotlin.Pair(
                    "title",
                    StringBuilder()
                        .append(hotspotName)
                        .append('-')
                        .append(newspaper.getTitle())
                        .toString()
                )
            }
            else -> kotlin.Pair("title", newspaper.getIssueInfo().displayName)
        }
        val hotspotIdProperty: kotlin.Pair<String, Any?>
        val hotspotKey = mirovikController.currentResult.key
        hotspotIdProperty = if (hotspotKey == null || hotspotKey.length == 0) {
            kotlin.Pair("hotspotID", "0")
        } else {
            kotlin.Pair("hotspotID", mirovikController.currentResult.key)
        }
        val industryProperty: kotlin.Pair<String, Any?>
        val industryLabel = mirovikController.currentResult.label
        industryProperty = if (industryLabel == null || industryLabel.length == 0) {
            kotlin.Pair("industry", "0")
        } else {
            kotlin.Pair("industry", mirovikController.currentResult.label)
        }
        logEvent("PR_Replica", hashMapOf(
            titleProperty,
            kotlin.Pair("type", newspaper.catalogType?.toString()),
            hotspotIdProperty,
            industryProperty
        ))
    }

    override fun onFileOpened(context: FragmentActivity, path: String) {
        logEvent("PR_Catalog", hashMapOf(kotlin.Pair("path", path)))
    }

    override fun onRateApp() {

    }

    override fun onAccountDeleted() {
        logEvent("PR_Signup_Form", null)
    }

    override fun onHelp() {
        logEvent("PR_All_Payment_Options", null)
    }

    override fun onTrialStarted() {

    }

    /**
     * Only the value field of each enum-like argument is sent, each as a string.
     */
    override fun onCardAction(card: AnalyticsTracker.CardType, action: AnalyticsTracker.CardAction, context: AnalyticsTracker.HomeTab) {
        logEvent("PR_Banner", hashMapOf(
            kotlin.Pair("card", card.value),
            kotlin.Pair("action", action.value),
            kotlin.Pair("context", context.value)
        ))
    }

    override fun onScreenResumed(context: FragmentActivity) {
        logEvent("PR_Downloaded", null)
    }

    override fun onScreenCreated(context: FragmentActivity) {

    }

    override fun onSearch(context: FragmentActivity, term: String, contextName: AnalyticsTracker.ContextName) {
        logEvent("PR_Search", hashMapOf(
            kotlin.Pair("term", term),
            kotlin.Pair("scope", contextName.value)
        ))
    }

    override fun onSearchClosed() {
        logEvent("PR_Accounts", null)
    }

    override fun onSearchTyped(context: Activity, type: String, term: String) {
        logEvent("PR_Search_Dropdown_Clicked", hashMapOf(
            kotlin.Pair("term", term),
            kotlin.Pair("type", type)
        ))
    }

    override fun onSearchFromActivity(context: Activity, term: String) {
        logEvent("PR_Search_Activated", hashMapOf(kotlin.Pair("term", term)))
    }

    override fun onIndexChanged(index: Int) {
        // index is reported under the key "age" as a string.
        logEvent("PR_Issue_Date_Changed", hashMapOf(kotlin.Pair("age", index.toString())))
    }

    override fun onServiceInvoked(service: Service, method: String) {
        logEvent("PR_Signed_In", hashMapOf(
            kotlin.Pair("method", method),
            kotlin.Pair("service", service.name)
        ))
    }

    fun onTranslate(from: String, to: String) {
        logEvent("PR_Translate", hashMapOf(
            kotlin.Pair("from", from),
            kotlin.Pair("to", to)
        ))
    }

    override fun onNewspaperDeleted(newspaper: Newspaper) {
        logEvent("PR_Favorite_Added", hashMapOf(kotlin.Pair("title", newspaper.getTitle())))
    }

    override fun onNewspaperSelected(newspaper: Newspaper) {
        logEvent("PR_Favorite_Removed", hashMapOf(kotlin.Pair("title", newspaper.getTitle())))
    }

    /**
     * The boolean is mapped to the text "added" or "removed" rather than sent as a boolean.
     */
    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, favorite: Boolean) {
        val actionProperty: kotlin.Pair<String, Any?>
        actionProperty = if (favorite) {
            kotlin.Pair("action", "added")
        } else {
            kotlin.Pair("action", "removed")
        }
        logEvent("PR_AutoDownload_Switched", hashMapOf(
            kotlin.Pair("title", newspaper.getTitle()),
            actionProperty
        ))
    }

    /**
     * The title is the author's channel id when an author exists. Otherwise it is the issue
     * display name, or "" with no issue; a null display name also ends up as "" in logEvent. The
     * headline is "" when getHeadline(true) or its text is null.
     */
    override fun onArticleOpened(context: Activity, article: Article) {
        val titleProperty: kotlin.Pair<String, Any?>
        val author = article.author
        titleProperty = kotlin.Pair("title", if (author == null) (if (article.issue != null) article.issue?.getDisplayName() else "") else author.getChannelId())
        val articleText = article.getHeadline(true)
        val headlineProperty: kotlin.Pair<String, Any?>
        val headline = articleText?.text
        headlineProperty = if (articleText == null || headline == null) {
            kotlin.Pair("headline", "")
        } else {
            kotlin.Pair("headline", headline)
        }
        logEvent("PR_Comments", hashMapOf(
            titleProperty,
            kotlin.Pair("date", article.getDateString()),
            headlineProperty
        ))
    }

    override fun onArticleNavigation(navigationType: String, direction: String, article: Article, source: Article?, recycled: Boolean) {

    }

    /**
     * Derives title and headline exactly as onArticleOpened does.
     */
    override fun onArticleShared(context: Activity, article: Article) {
        val titleProperty: kotlin.Pair<String, Any?>
        val author = article.author
        titleProperty = kotlin.Pair("title", if (author == null) (if (article.issue != null) article.issue?.getDisplayName() else "") else author.getChannelId())
        val articleText = article.getHeadline(true)
        val headlineProperty: kotlin.Pair<String, Any?>
        val headline = articleText?.text
        headlineProperty = if (articleText == null || headline == null) {
            kotlin.Pair("headline", "")
        } else {
            kotlin.Pair("headline", headline)
        }
        logEvent("PR_Article_Text", hashMapOf(
            titleProperty,
            kotlin.Pair("date", article.getDateString()),
            headlineProperty
        ))
    }

    /**
     * The title property is the article slug, and action is always "added".
     */
    override fun onArticleAdded(article: Article) {
        logEvent("PR_Translate", hashMapOf(
            kotlin.Pair("title", article.buildSlug()),
            kotlin.Pair("action", "added")
        ))
    }

    override fun onPermissionRequest(permission: String, killSwitch: Boolean) {
        AnalyticsTracker.EventLogs.logPermissionRequest(permission)
    }

    override fun onPermissionResult(result: AnalyticsTracker.PermissionAction) {
        AnalyticsTracker.EventLogs.logPermission(result)
    }

    /**
     * The three content_* values are null when no newspaper is selected, and logEvent then sends
     * them as "". price and value use String.format with the default locale, so 4.5 becomes
     * "4.50", or "4,50" where the locale uses a decimal comma.
     */
    override fun onPurchaseStarted(item: AnalyticsTracker.PurchaseItem, selectedNewspaper: Newspaper?) {
        val kotlinPairPropertyAccess: String?
        val indexedArgumentValue = selectedNewspaper
        kotlinPairPropertyAccess = if (indexedArgumentValue == null) null else indexedArgumentValue.id.toString()
        val kotlinPairPropertyAccess2: String?
        val indexedArgumentValue2 = selectedNewspaper
        kotlinPairPropertyAccess2 = if (indexedArgumentValue2 == null) null else indexedArgumentValue2.getTitle()
        val kotlinPairPropertyAccess3: String?
        val indexedArgumentValue3 = selectedNewspaper
        kotlinPairPropertyAccess3 = if (indexedArgumentValue3 == null) null else indexedArgumentValue3.type?.getAnalyticsName()
        logEvent("PR_Payment_Selected", hashMapOf(
            kotlin.Pair("item_id", item.itemId),
            kotlin.Pair("item_name", item.itemName),
            kotlin.Pair("item_category", item.itemCategory.value),
            kotlin.Pair("price", String.format("%.2f", item.price)),
            kotlin.Pair("currency", item.currency),
            kotlin.Pair("quantity", item.quantity.toString()),
            kotlin.Pair("value", String.format("%.2f", item.value)),
            kotlin.Pair("content_id", kotlinPairPropertyAccess),
            kotlin.Pair("content_name", kotlinPairPropertyAccess2),
            kotlin.Pair("content_category", kotlinPairPropertyAccess3)
        ))
    }

    /**
     * price is passed as a Double, so Braze gets a numeric property here, unlike the formatted
     * strings of onPurchaseStarted.
     */
    override fun onPurchase(price: Double, currency: String) {
        logEvent("PR_Paid", hashMapOf(
            kotlin.Pair("currency", currency),
            kotlin.Pair("price", price)
        ))
    }

    override fun onContentViewed(content: AnalyticsTracker.ContentType, title: String) {
        logEvent("PR_Shared", hashMapOf(
            kotlin.Pair("content", content.name),
            kotlin.Pair("title", title)
        ))
    }

    /**
     * Both lookups read the same "braze" entry. If events has an entry for eventName, that entry's
     * enabled flag decides, even when defaultEnabled is false. Otherwise defaultEnabled decides.
     * Only an explicit false stops the event, so a missing "braze" entry or a null flag still
     * sends it. Boolean, Date, Double, Int, Long and String keep their types; any other value is
     * sent as its toString, and null as "". For example, 1.5f becomes "1.5".
     */
    fun logEvent(eventName: String, properties: HashMap<String, *>?) {
        // An event's own setting wins over the service-wide one; nothing is sent once either disables it
        val isEnabled = configuration.serviceConfigurations["braze"]
        val isEventEnabled = configuration.serviceConfigurations["braze"]
        val shouldLog = isEventEnabled?.events?.get(eventName) == null

        val enabled = if (shouldLog) {
            isEnabled?.defaultEnabled
        } else {
            isEventEnabled?.events?.get(eventName)?.enabled
        }

        if (enabled == false) {
            return
        } else {
            var trackerProperties: BrazeProperties? = null
            if (properties != null) {
                trackerProperties = BrazeProperties()
                val iterator = properties.entries.iterator()
                while (true) {
                    if (!iterator.hasNext()) break
                    val entry = iterator.next()
                    var `object` = entry.value
                    val key = entry.key
                    if (`object` is Boolean) {
                        trackerProperties.addProperty(key, `object` as Boolean)
                    } else if (`object` is Date) {
                        trackerProperties.addProperty(key, `object` as Date)
                    } else if (`object` is Double) {
                        trackerProperties.addProperty(key, `object` as Double)
                    } else if (`object` is Int) {
                        trackerProperties.addProperty(key, `object` as Int)
                    } else if (`object` is Long) {
                        trackerProperties.addProperty(key, `object` as Long)
                    } else if (`object` is String) {
                        trackerProperties.addProperty(key, `object` as String)
                    } else {
                        if (`object` == null) {
                            `object` = ""
                        }
                        trackerProperties.addProperty(key, `object`.toString())
                    }
                }
            }
            // trackerProperties is null when properties was null.
            braze.logCustomEvent(eventName, trackerProperties)
        }
    }

    /**
     * The Braze user id is the internal reference number when the OEM flag asks for it, otherwise
     * the account number as text.
     */
    fun syncUser(service: Service) {
        val number: String?
        if (appConfiguration.oemBuildParams.useInternalRefNumberAsAnalyticsUserId) {
            number = service.getInternalRefNumber()
        } else {
            number = java.lang.String.valueOf(service.accountNumber)
        }
        val isRegistered = service.isRegisteredUser
        // A registered user may always switch the Braze user. An unregistered one may switch only
        // once userWasChange has been set by an earlier switch, so an anonymous account never
        // becomes the first Braze user.
        var canChangeUser: Boolean
        if (!isRegistered) {
            canChangeUser = preferences.getBoolean("userWasChange", false)
        } else {
            canChangeUser = isRegistered
        }
        // A null id skips only the switch. Linked services and profile sync below still run for
        // the current Braze user.
        if (number != null) {
            val current = braze.currentUser
            val id: String? = if (current == null) null else current.userId
            if (id != number && canChangeUser) {
                braze.changeUser(number)
                val preferencesEditor = preferences.edit()
                // Editor.clear is applied before the puts of the same commit, so after apply only
                // userWasChange=true remains. All cached values are then seen as changed and
                // resent to the new user.
                val boundEditor = preferencesEditor.clear()
                val editor = boundEditor.putBoolean("userWasChange", true)
                editor.apply()
            }
        }
        syncLinkedServices()
        // Read after the possible changeUser, so the attributes below go to the new user.
        val brazeUser = braze.currentUser
        if (brazeUser != null) {
            // The user-info result is handled on the main thread. On error, data is null and
            // nothing is updated.
            val consentRequestSingle = ConsentUpdateRequest.getUserInfo(service)
            consentRequestSingle.observeOn(AndroidSchedulers.mainThread()).subscribe { data: UserInfo?, _: Throwable? ->
                if (data != null) {
                    PreferenceWriter.storeIfChanged(preferences, "firstName", data.firstName, SetFirstNameAction(data, brazeUser))
                    PreferenceWriter.storeIfChanged(preferences, "lastName", data.lastName, SetLastNameAction(data, brazeUser))
                    val email = data.email
                    val emailAction = SetEmailAction(brazeUser)
                    // Unlike the names, emailAction runs on every sync. When the new email is null
                    // or unchanged, it gets the stored email, which may be null. Otherwise the new
                    // email is stored first and then passed.
                    if (email == null || preferences.getString("email", null) == email) {
                        emailAction.invoke(preferences.getString("email", null))
                    } else {
                        preferences.edit().putString("email", email).apply()
                        emailAction.invoke(email)
                    }
                    // Notifications count as enabled only if the app allows them and, from Android
                    // O on, the channel's importance is not IMPORTANCE_NONE (0).
                    val pushEnabled = Ref.BooleanRef()
                    val notificationManager = NotificationManagerCompat.from(appContext)
                    pushEnabled.element = notificationManager.areNotificationsEnabled()
                    // Notifications switched on still count as off when the channel is muted
                    if (pushEnabled.element && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        val channel = NotificationChannels.get(appContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        pushEnabled.element = channel.importance != 0
                    }
                    // The action gets the holder only after its value is final.
                    val pushSubscriptionAction = PushSubscriptionAction(brazeUser, pushEnabled)
                    // Stored as "true" or "false", so the action runs only when the state flips or
                    // after the cache was cleared.
                    PreferenceWriter.storeIfChanged(preferences, "push_enabled", pushEnabled.element.toString(), pushSubscriptionAction)
                }
            }
            // This result is not moved to the main thread, so the callback runs wherever the
            // Single emits. A null plan name or type is sent as "".
            SubscriptionApi.fetchSubscriptionStatusAsync(service).subscribe { data: SubscriptionState?, _: Throwable? ->
                if (data != null) {
                    val defaultValue = ""
                    val subscriptionType = data.subscriptionType ?: defaultValue
                    brazeUser.setCustomUserAttribute("SubscriptionName", data.planName ?: defaultValue)
                    brazeUser.setCustomUserAttribute("SubscriptionType", subscriptionType)
                }
            }
        }
    }

    /**
     * Does nothing without a Braze user. The names, joined with commas, serve as the change key,
     * and the array is sent only when that key differs. Order counts: ["A","B"] then ["B","A"]
     * gives "A,B" then "B,A", which resends. An empty list stores "" the first time, which differs
     * from the missing value, so an empty array is sent once.
     */
    fun syncLinkedServices() {
        val currentUser = braze.currentUser ?: return
        val comma = ","
        val serviceList = serviceManager.getServiceList()
        val linkedServices = ArrayList<String>(serviceList.size)
        val iterator = serviceList.iterator()
        while (iterator.hasNext()) {
            linkedServices.add(iterator.next().name)
        }
        val joinedServices = linkedServices.joinToString(comma)
        PreferenceWriter.storeIfChanged(preferences, "LinkedServices", joinedServices) {
            currentUser.setCustomAttributeArray("LinkedServices", linkedServices.toTypedArray())
        }
    }

    object PreferenceWriter {
        // Stores the value and runs the action only when it differs from the stored one
        fun storeIfChanged(storage: SharedPreferences, propertyName: String, value: String?, action: () -> Unit) {
            // A null value with no stored entry counts as unchanged. apply updates the in-memory
            // values at once, so the next read already sees the new value. The value is stored
            // before the action runs, so a failing action is not retried on the next call with the
            // same value.
            if (storage.getString(propertyName, null) != value) {
                val editor = storage.edit()
                editor.putString(propertyName, value)
                editor.apply()
                action.invoke()
            }
        }
    }

    override fun onDialogDismissed(context: FragmentActivity) {
    }

    override fun onStore() {
    }

    override fun onOffline() {
    }

    /**
     * Leaves the BrazeStorage cache and the current Braze user as they are.
     */
    override fun clear() {
    }
}
