/*
 * Turns calls made through the AnalyticsTracker, ActivityNavigator and HomeView interfaces into
 * messages passed to Logger2.instance, with at most one log call per method. Most methods first
 * call tag("Analytics") and then log an event name, sometimes followed by values read from their
 * arguments. A few pass "Analytics" as the first argument of a two-argument log call instead, and
 * a few do nothing. The only state is mirovikController, whose currentResult supplies the hotspot
 * id and industry that openArticle and openSection append. No method keeps anything between calls,
 * so callers need no particular order.
 */
package analytics3

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import app.hotspot.HotspotManager
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.oem.Main
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import library.MyLibraryItem
import logging.Logger2

/**
 * Implements all three interfaces in one object, so the same instance can be handed to screens,
 * navigation code and the home view. Nearly every override ignores its context or activity
 * parameter and builds its message only from literals and the other arguments.
 */
class AnalyticsEventTracker(
    val mirovikController: HotspotManager
) : AnalyticsTracker, ActivityNavigator, HomeView {
    /**
     * This and the five lifecycle callbacks below each log a fixed event name with no arguments,
     * so two screens produce identical lines.
     */
    override fun onScreenCreated(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_expired_free_trial")
    }

    override fun onScreenStarted(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_explore_publication_details")
    }

    override fun onScreenResumed(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Downloaded")
    }

    override fun onScreenPaused(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_home_latest_news")
    }

    override fun onScreenEnded(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Hotspot_Map")
    }

    override fun onScreenDestroyed(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_splash")
    }

    /**
     * Has no override modifier, so it is not an interface member; callers need an
     * AnalyticsEventTracker reference, not one of the interface types, to reach it.
     */
    fun onWelcomeShown(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_welcome")
    }

    /**
     * content is added through its toString, so the logged text depends on how the ContentType
     * type prints. title is appended after a single space with no quoting, so a title containing
     * spaces cannot be told apart from the content part.
     */
    override fun onContentViewed(content: AnalyticsTracker.ContentType, title: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Shared $content $title")
    }

    override fun onContentView(contentId: String, contentName: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Payment_Restore $contentId $contentName")
    }

    override fun onScreenOpened(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_explore_supplement_screen")
    }

    override fun onScreenClosed(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_home_latest_issues")
    }

    override fun onNewspaperShown(context: FragmentActivity, newspaper: Newspaper) {
        Logger2.instance.tag("Analytics")
        // newspaper.name is placed straight into the string. Whatever it returns, including an
        // empty value, is logged as is.
        Logger2.instance.log("screen_PR_Issue_Order ${newspaper.name}")
    }

    override fun onMainCreated(context: Main) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_auth_sign_in")
    }

    /**
     * Like onWelcomeShown, this is reachable only through the concrete class.
     */
    fun onSignUpScreenShown() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_auth_sign_up")
    }

    /**
     * The search term is appended raw; an empty term leaves a trailing space after the event name.
     */
    override fun onSearchFromActivity(context: Activity, term: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Activated $term")
    }

    override fun onNewspaperOpenedFromActivity(
        context: Activity,
        newspaper: Newspaper
    ) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Listen ${newspaper.name}")
    }

    override fun onFileOpened(context: FragmentActivity, path: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Catalog $path")
    }

    /**
     * buildSlug() is called on every invocation, and whatever it returns becomes the rest of the
     * message.
     */
    override fun onArticleOpened(context: Activity, article: Article) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Comments ${article.buildSlug()}")
    }

    /**
     * Example: title "Top", listPosition 3, key "" and label "news" give
     * "PR_SponsorPDF_tap_Carousel for Top, listPosition=3, hotspotId=0, industry=news ", including
     * the trailing space. The activity is not used.
     */
    override fun openArticle(activity: Activity, listPosition: Int, title: String) {
        // Missing hotspot id or industry is reported as "0"
        val hotspotId = mirovikController.currentResult.key.takeIf {
            // The lambda reads currentResult.key again instead of using its argument `it`, so the
            // value is fetched twice from mirovikController.
            !mirovikController.currentResult.key.isNullOrEmpty()
        } ?: "0"
        val industry = mirovikController.currentResult.label.takeIf {
            !mirovikController.currentResult.label.isNullOrEmpty()
        } ?: "0"
        Logger2.instance.tag("Analytics")
        Logger2.instance
            .log("PR_SponsorPDF_tap_Carousel for $title, listPosition=${listPosition}, " +
                    "hotspotId=$hotspotId, industry=$industry "
            )
    }

    override fun onNewspaperLaunched(
        context: Activity,
        newspaper: MyLibraryItem
    ) {
        Logger2.instance.tag("Analytics")
        // Only the title from getIssueInfo() is logged; a null title would be interpolated as the
        // text "null".
        Logger2.instance.log("screen_PR_Issue_Flow ${newspaper.getIssueInfo().title}")
    }

    override fun onNewspaperClicked(context: Activity, newspaper: MyLibraryItem) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Replica ${newspaper.getIssueInfo().title}")
    }

    /**
     * Reachable only through the concrete class, not through any of the implemented interfaces.
     */
    fun onArticleTabClick() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Article_Tab_Click")
    }

    /**
     * The tab index and the fromTabs flag are printed as-is, for example "PR_Search_Article_Loaded
     * 2 true".
     */
    override fun setSelectedTab(tab: Int, fromTabs: Boolean) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Article_Loaded $tab $fromTabs")
    }

    override fun dismissDialog() {
        // Uses the two-argument log form with no preceding tag call, so the tag is supplied with
        // the message itself.
        Logger2.instance.log("Analytics", "PR_Search_BookSeeAllClick")
    }

    /**
     * Builds the same hotspotId and industry fallbacks as openArticle, with "0" for a null or
     * empty value, but logs a different event and takes no activity.
     */
    override fun openSection(listPosition: Int, title: String) {
        val hotspotId = mirovikController.currentResult.key.takeIf {
            !mirovikController.currentResult.key.isNullOrEmpty()
        } ?: "0"
        val industry = mirovikController.currentResult.label.takeIf {
            !mirovikController.currentResult.label.isNullOrEmpty()
        } ?: "0"
        Logger2.instance.tag("Analytics")
        Logger2.instance
            .log("PR_SponsorPDF_tap_WelcomeMessage for $title, listPosition=${listPosition}, " +
                "hotspotId=$hotspotId, industry=$industry "
            )
    }

    override fun setCoverVisible(show: Boolean) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Interest_Click $show")
    }

    override fun setLoadingMore(loading: Boolean) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Article_Click $loading")
    }

    override fun setTitleVisible(show: Boolean) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Publication_Click $show")
    }

    override fun refresh() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Publication_Tab_Click")
    }

    override fun setRefreshing(refreshing: Boolean) {
        // Another two-argument log call; the Boolean is appended as "true" or "false".
        Logger2.instance.log("Analytics", "PR_SearchBookClick $refreshing")
    }

    override fun clear() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Interest_Tab_Click")
    }

    override fun showEmptyState() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Publication_SeeAll_Click")
    }

    override fun showRetry() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Article_SeeAll_Click")
    }

    override fun hideRetry() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Interest_SeeAll_Click")
    }

    override fun showNoNetwork() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Results")
    }

    override fun hideNoNetwork() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_History_Term_Click")
    }


    override fun onRateApp() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_BundleSubscriptionPurchased")
    }

    override fun onSearchClosed() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Accounts")
    }

    override fun onArticleShared(context: Activity, article: Article) {
        Logger2.instance.tag("Analytics")
        // fromWidget is always written as false here, whatever the caller's situation.
        Logger2.instance.log("screen_PR_Article_Text ${article.buildSlug()} fromWidget=false")
    }

    /**
     * Not an interface member, so threshold code must hold the concrete tracker to call it.
     */
    fun onTenArticlesThreshold() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Threshold_10articlesFeed")
    }

    override fun onSplashShown() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Threshold_30articlesFeed")
    }

    override fun onDialogShown(context: FragmentActivity) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_free_trial")
    }


    override fun onItemRemoved(item: MyLibraryItem?) {

    }

    override fun onItemShared(item: MyLibraryItem?) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("trackReplicaPage")
    }

    override fun onItemSelected(item: MyLibraryItem) {

    }

    override fun showProgress() {
        // Logs through the two-argument form like dismissDialog and setRefreshing.
        Logger2.instance.log("Analytics", "PR_SearchBookTabClick")
    }




    override fun onOptInChanged(optedIn: Boolean) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Account_Delete")
    }

    override fun onAccountDeleted() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("event_PR_Signup_Form")
    }

    override fun onOffline() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Threshold_10issuesopen")
    }

    override fun onHelp() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_All_Payment_Options")
    }

    override fun onArticleAdded(article: Article) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Bookmark_Changed added for ${article.buildSlug()}")
    }

    /**
     * None of the four parameters reaches the message; every call logs the same text.
     */
    override fun onNavigation(
        fromPastness: Boolean,
        to: String,
        from: String,
        flowType: AnalyticsTracker.FlowType
    ) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Auto_Translation_Pair")
    }

    override fun onSignIn() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_SourceAndFeed")
    }

    override fun onSignOut() {

    }

    override fun onLogin() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("app_opened")
    }

    override fun onLoginMethod(method: String) {
        Logger2.instance.tag("Analytics")
        // method is appended after the literal "method=", so a null-free but empty method yields a
        // line ending in "method=".
        Logger2.instance.log("event_sign_up  method=$method")
    }

    override fun onPurchase(price: Double, currency: String) {
        Logger2.instance.tag("Analytics")
        // String.format with no locale uses the device default, so 4.5 logs as "4.50" in some
        // locales and "4,50" in others; 3.999 rounds to "4.00".
        Logger2.instance.log("ecommerce_purchase ${"%.2f".format(price)} $currency")
    }

    override fun onPurchaseStarted(
        item: AnalyticsTracker.PurchaseItem,
        newspaper: Newspaper?
    ) {
        // Each PurchaseItem property is read once into a local; itemCategory contributes its value
        // property, not the enum or object itself.
        val itemId = item.itemId
        val itemName = item.itemName
        val itemCategory = item.itemCategory.value
        val price = item.price
        val currency = item.currency
        val quantity = item.quantity
        val value = item.value
        Logger2.instance.tag("Analytics")
        // When newspaper is null, all three trailing slots fall back to their placeholders. When
        // newspaper exists but its type is null, only the category slot shows "<NO
        // CONTENT_CATEGORY>". Example: price 9.0, quantity 2, value 18.0 with no newspaper ends
        // "9.00 USD 2 18.00 <NO CONTENT_ID> <NO CONTENT_NAME> <NO CONTENT_CATEGORY>".
        Logger2.instance.log("add_to_cart $itemId $itemName $itemCategory " +
                "${"%.2f".format(price)} $currency " +
                "$quantity ${"%.2f".format(value)} " +
                "${newspaper?.cid ?: "<NO CONTENT_ID>"} " +
                "${newspaper?.name ?: "<NO CONTENT_NAME>"} " +
                "${newspaper?.type?.analyticsName ?: "<NO CONTENT_CATEGORY>"}"
        )
    }

    override fun onTrialStarted() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_TrialSubscriptionStarted")
    }

    fun onPremiumSubscriptionPurchased() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_PremiumSubscriptionPurchased")
    }

    /**
     * None of the issue id, date, to or from values is included in the message.
     */
    override fun logIssueNavigation(issueCid: String, issueDate: String, to: String, from: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Translated_Issue")
    }

    /**
     * age is written as a plain integer after "age="; negative values are logged unchanged.
     */
    fun onIssueDateChanged(age: Int) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Issue_Date_Changed age=$age")
    }

    override fun onSelection(selection: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Main_Menu $selection")
    }

    override fun onNewspaperSelected(newspaper: Newspaper) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Favorite_Removed ${newspaper.name}")
    }

    override fun onNewspaperDeleted(newspaper: Newspaper) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Favorite_Added ${newspaper.name}")
    }

    override fun onNewspaperFavoriteChanged(newspaper: Newspaper, isFavorite: Boolean) {
        Logger2.instance.tag("Analytics")
        // The newspaper name and the isFavorite flag are both logged, separated by one space.
        Logger2.instance.log("PR_AutoDownload_Switched ${newspaper.name} $isFavorite")
    }

    override fun onCopied(copy: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_UI_SubscribeToReadButton $copy")
    }

    override fun onArticleNavigation(
        navigationType: String,
        direction: String,
        article: Article,
        newItem: Article?,
        isSwipe: Boolean
    ) {
        Logger2.instance.tag("Analytics")
        // Only navigationType and direction are logged; article, newItem and isSwipe are accepted
        // but not read.
        Logger2.instance.log("storiesNavigation $navigationType $direction")
    }

    override fun onSearch(
        context: FragmentActivity,
        term: String,
        contextName: AnalyticsTracker.ContextName
    ) {
        Logger2.instance.tag("Analytics")
        // contextName is printed through its toString, after the word "on".
        Logger2.instance.log("screen_PR_Search $term on $contextName")
    }

    override fun onSearchTyped(
        context: Activity,
        type: String,
        term: String
    ) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Search_Dropdown_Clicked $type $term")
    }

    override fun onSettingChanged(isAutoTranslateEnabled: Boolean) {
        Logger2.instance.tag("Analytics")
        // The isAutoTranslateEnabled flag is not logged, so enabling and disabling produce the
        // same line.
        Logger2.instance.log("PR_Auto_Translated_On")
    }

    override fun onSectionSelected(section: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Settings $section")
    }

    override fun onRefresh() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_SingleIssuePurchased")
    }

    /**
     * Reachable only through the concrete class; from and to are logged in that order around the
     * word "to".
     */
    fun onTranslate(from: String, to: String) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Translate $from to $to")
    }

    override fun onPermissionRequest(permission: String, isGlobal: Boolean) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Email_Permission $permission $isGlobal")
    }

    override fun onPermissionResult(action: AnalyticsTracker.PermissionAction) {
        Logger2.instance.tag("Analytics")
        // The permission action is not logged.
        Logger2.instance.log("PR_Auto_Translation_Pair_PopUp")
    }

    override fun onCardAction(
        card: AnalyticsTracker.CardType,
        action: AnalyticsTracker.CardAction,
        context: AnalyticsTracker.HomeTab
    ) {
        Logger2.instance.tag("Analytics")
        // Each of the three arguments contributes its value property, separated by single spaces.
        Logger2.instance.log("PR_Banner ${card.value} ${action.value} ${context.value}")
    }

    override fun onFlowTransition(
        to: String,
        from: String,
        flowType: AnalyticsTracker.FlowType
    ) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("PR_Auto_Translation_Pair_Remove")
    }

    override fun onCollectionOpened(context: FragmentActivity, collection: Collection) {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("screen_PR_Bookmarks ${collection.name}")
    }

    override fun onServiceInvoked(
        service: Service,
        method: String
    ) {
        Logger2.instance.tag("Analytics")
        // Only method reaches the message; the Service argument is not read.
        Logger2.instance.log("event_login method=$method")
    }

    override fun onPause() {
        Logger2.instance.tag("Analytics")
        Logger2.instance.log("event_PR_Signin_Form")
    }

    override fun onAppOpened() {
    }

    override fun onDialogDismissed(context: FragmentActivity) {
    }

    override fun onStore() {
    }

    override fun onIndexChanged(it: Int) {
    }

    override fun hideProgress() {
    }
}
