/*
 * Builds and shows an article action popup from the flags in SmartPopupActionsConfig. showMenu
 * gathers one row per allowed action in order and shows them in a ListView or a page-set creation
 * view, either at the attached anchor or at given coordinates. With an article it also starts
 * background loads of the article's collections and social data, and keeps each observer in
 * disposables. Row actions dismiss the popup, then call back into showCollectionPicker or
 * fetchPageSet. When the service is not ready, those methods queue a retry in pendingActions and
 * ask for issues or authorization. The results of that authorization request arrive through
 * onActivityResult.
 */
package app.article3

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import app.activity.CollectionItem
import app.activity.Contributor
import app.activity.isReadLaterEnabled
import app.activity.saveToReadLater
import app.api.ConsumerAdapter
import app.api.PageSetRequests
import app.api.SocialResponseMapper
import app.article.callbacks.ActionsView
import app.article.callbacks.ArticleActionListener
import app.article.callbacks.SmartPopupActionsConfig
import app.bookmarks.EditBookmarkDialog
import app.context.NavigationRouter
import app.context.RouterLookup
import app.core.NetworkUtils
import app.core.ServiceReachability
import app.di.AppComponent3
import app.events.ServicePairEvent
import app.events.ArticleEvent
import app.db.NoOpRunnable
import app.files.ServiceUtils
import app.gallery.ThrowableLogger
import app.logging.SafePopupWindow
import app.menu.ArticleMenuAction
import app.menu.BookmarkMenuItem
import app.menu.MenuAdapter
import app.menu.StorageItem
import app.torvilin.DispatchingConsumer
import app.torvilin.ErrorLoggingAction
import app.torvilin.IssueLinkFetcher
import app.torvilin.LambdaConsumerWrapper
import app.torvilin.ResultMapper
import app.torvilin.ShareIssueAction
import app.torvilin.ShareLinkAction
import app.article2.Article
import app.article2.Issue
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.reading.nativeflow.comments.BaseCommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.view.CreatePageSetContextView
import dimens.DeviceUtils
import factory.SettingsMenuAction
import feed.collections.PageSetLoader
import io.reactivex.internal.functions.Functions
import progress.ActionHandler
import io.reactivex.internal.observers.CallbackCompletableObserver
import io.reactivex.internal.observers.ConsumerSingleObserver
import pending.PendingActions
import reactive.ValueRelay
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import app.settings3.AppConfig
import social.ArticleCollectionsRepository
import io.reactivex.disposables.CompositeDisposable
import androidx.appcompat.view.ContextThemeWrapper
import ui.SwitchConsumer
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * A null config falls back to SmartPopupActionsConfig built from the same service, so config is
 * never null after construction.
 */
class SmartPopupWindow(
    context: Context,
    val listType: ArticleOrigin?,
    val defaultSource: Issue?,
    service: Service,
    config: SmartPopupActionsConfig?
) : SafePopupWindow(ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)), ActionsView,
    ServiceReachability.Listener {

    /**
     * Receives onLoadMore when the only row built is Settings, in place of the popup being shown.
     */
    @JvmField var menuController: ArticleActionListener? = null

    /** The receiver of the chosen actions, under the name the reader and flow screens set it by. */
    var listener: ArticleActionListener?
        get() = menuController
        set(value) { menuController = value }

    /** The actions this popup offers. */
    val options: SmartPopupActionsConfig get() = config
    /**
     * Exposed to Java as actionsConfig, while getConfig below returns the same value for
     * ActionsView.
     */
    @get:JvmName("actionsConfig")
    val config: SmartPopupActionsConfig

    override fun getConfig(): SmartPopupActionsConfig = config

    /** A popup asked to hide closes. */
    override fun setVisible(visible: Boolean) {
        // A call with true has no effect; only hiding is acted on.
        if (!visible) dismiss()
    }
    @JvmField var service: Service
    @JvmField val themedContext: ContextThemeWrapper
    @JvmField val dateFormat: SimpleDateFormat
    @JvmField val disposables: CompositeDisposable
    /**
     * Set afresh by each showMenu call that has an article and bookmarks enabled; otherwise it
     * keeps the row from an earlier call. SavedPageSetUpdater reads it after the collections load.
     */
    @JvmField var saveItem: BookmarkMenuItem? = null
    /**
     * Both must be assigned before showMenu or showCollectionPicker reads them; reading either
     * earlier throws UninitializedPropertyAccessException.
     */
    lateinit var collectionsService: ArticleCollectionsRepository
    lateinit var appSettings: AppConfig
    @JvmField var anchorView: View? = null
    /**
     * Filled by loadPageSets. showCollectionPicker reads it when no page set with contributors is
     * passed in.
     */
    @JvmField var pageSets: ArrayList<Contributor>? = null
    /**
     * Handed as is to EditBookmarkDialog and to the picker presenter's cachedJson.
     */
    @JvmField var pageSetJson: JsonElement? = null
    /**
     * Holds actions to run again once the service or authorization becomes available. fetchPageSet
     * and showCollectionPicker add to it, and a cancelled authorization removes from it.
     */
    @JvmField val pendingActions = PendingActions()

    init {
        app.di.ComponentHolder.getInstance().showFeedback(this)
        this.config = config ?: SmartPopupActionsConfig(service)
        this.service = service
        themedContext = ContextThemeWrapper(context, R.style.Theme_Pressreader_Base_DayNight)
        // Pattern comes from a string resource and uses the device locale. SavedPageSetUpdater
        // formats the save date with it.
        dateFormat =
            SimpleDateFormat(themedContext.getString(R.string.date_format_2), Locale.getDefault())
        disposables = CompositeDisposable()
        // PopupWindow applies these flags on the next show, so they are set before any
        // showAtLocation call.
        isOutsideTouchable = true
        isTouchable = true
        isFocusable = true
        setOnDismissListener(PopupDismissListener(this))
        // ServicePairEvent emissions are handled on the main thread by DispatchingConsumer, which
        // is given this popup.
        ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(DispatchingConsumer(3, this))
    }

    /**
     * Rebuilds the menu with no article, page set or context menu. Only the translate row, the
     * font-size row and, when the page-set flags allow, the page-set creation view can result.
     */
    fun onServiceReachabilityChanged(allowTranslation: Boolean) {
        showMenu(
            article = null, origin = null, isContextMenu = false,
            showSettings = false, showPageset = false, xOff = 0, yOff = 0, selectedPageNumber = 0,
            isForNativeFlow = false, showTtsOption = true, isTranslationEnabled = allowTranslation
        )
    }

    override fun accept(o: Any?) {
        val serviceList = o as List<*>?
    }

    /**
     * showMenu positions the popup at this view's on-screen location when it is set.
     */
    override fun attachView(anchorView: View?) {
        this.anchorView = anchorView
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 20004 is the request code that showCollectionPicker passes to showAuthorization. A
        // cancelled result drops what pendingActions holds under ServicePairEvent.
        if (requestCode == 20004) {
            if (resultCode == Activity.RESULT_CANCELED) {
                pendingActions.remove(ServicePairEvent::class.java)
            }
        } else if (requestCode == 30001) {
            // A returned image URI reaches the comment composer only while the popup is showing a
            // CommentsThreadView; otherwise the result is ignored.
            if (data != null && data.data != null && contentView is CommentsThreadView) {
                val commentsView = contentView as BaseCommentsThreadView
                val chosenImage = data.data
                commentsView.addCommentView.setImage(chosenImage)
            }
        }
    }

    /**
     * The second array is read as objects with "id" and "name" strings and turned into an
     * id-to-name map. If an id repeats, the later name wins. For example, names
     * [{id:"a",name:"News"}] and contributors with ids a and b give a named "News" and b a null
     * name.
     */
    fun loadPageSets(contributors: JsonArray, pageSets: JsonElement) {
        val pageSetsJson = pageSets.asJsonArray

        val items: MutableMap<String, String> = HashMap()

        for (j in 0 until pageSetsJson.size()) {
            val item = pageSetsJson[j].asJsonObject

            val id = item["id"].asString
            val name = item["name"].asString

            items[id] = name
        }
        // The existing list is cleared rather than replaced, so code already holding it sees the
        // new contents.
        if (this.pageSets == null) this.pageSets = ArrayList() else this.pageSets!!.clear()

        for (i in 0 until contributors.size()) {
            val attachment = Contributor(contributors[i].asJsonObject)

            attachment.name = items[attachment.id]

            this.pageSets!!.add(attachment)
        }
    }

    /**
     * Takes one of three paths. A page set of a registered user is fetched and shared as an issue
     * link. Otherwise, when ServiceUtils.isServiceBusy reports true for the popup's service, share
     * text is built for the article or issue and the selected ids. In any other case the call is
     * queued for retry and the issue list is shown.
     */
    fun fetchPageSet(menuAction: ArticleMenuAction) {
        val pageSet = menuAction.pageSet
        val pageIds = menuAction.collectionIds
        val context = themedContext
        if (pageSet != null) {
            val service = pageSet.service
            // page sets of a registered user are shared as a whole
            if (service != null && service.isRegisteredUser) {
                val shareManager = AppComponent3.current().shareManager
                val activity = RouterLookup.getActivity(context)!!
                // The processing dialog wraps the request, the result is mapped to an issue link,
                // and sharing happens on the main thread. Errors go to ErrorLoggingAction.
                PageSetRequests.getPageSet(service, pageSet.title)
                    .compose(ActionHandler<Any?>(activity, R.string.dlg_processing))
                    .flatMap(ResultMapper(IssueLinkFetcher(shareManager, activity, pageSet)))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        ConsumerSingleObserver(
                            SwitchConsumer(1, ShareIssueAction(shareManager, activity)),
                            DispatchingConsumer(0, ErrorLoggingAction)
                        )
                    )
                return
            }
        }
        // service here is the popup's field; the page set's service above is scoped to the
        // previous block.
        if (ServiceUtils.isServiceBusy(service)) {
            val article = menuAction.article
            // Without an article the popup's defaultSource is shared as the issue.
            val issue = if (article != null) article.issue else defaultSource

            val shareManager = AppComponent3.current().shareManager
            val activity = RouterLookup.getActivity(context)!!

            shareManager.sharingUseCase.createShareText(
                activity, service, article,
                issue, null, pageIds
            )
                .subscribe(
                    ConsumerSingleObserver(
                        LambdaConsumerWrapper(
                            ShareLinkAction(
                                shareManager, activity, article,
                                issue
                            )
                        ),
                        DispatchingConsumer(0, ErrorLoggingAction)
                    )
                )
        } else {
            // The retry calls fetchPageSet again with the same action, so all three checks are
            // repeated when pendingActions runs it.
            val action = Runnable {
                fetchPageSet(
                    menuAction
                )
            }
            pendingActions.add(action)
            AppComponent3.current().libraryCache.showIssuesForContext(context)
        }
    }

    fun showForPage(
        article: Article?, pageSet: CollectionItem?, xOff: Int, yOff: Int,
        selectedPageNumber: Int
    ) {
        // A context menu with page-set rows and native flow, but no Settings. The font-size row
        // needs an article, and translation also needs the article's issue.
        showMenu(
            article, pageSet, true, false, true, xOff, yOff, selectedPageNumber,
            true, article != null, article != null && article.issue != null
        )
    }

    /**
     * A menu row with its own layout and background, whose view binding is done by
     * ArticleViewClickAction for the given article.
     */
    inner class VoteControlItem(article: Article) : StorageItem() {
        /** The popup the row belongs to. */
        @JvmField val popup = this@SmartPopupWindow

        init {
            type = 0
            layoutRes = R.layout.article_vote_control
            backgroundRes = R.color.colorSecondary
            viewBinder = ArticleViewClickAction(this, article)
        }
    }

    /**
     * Builds the available actions and shows them in the popup.
     *
     * @param showSettings       true if the Settings option is to be displayed
     */
    fun showMenu(
        article: Article?, origin: CollectionItem?, isContextMenu: Boolean,
        showSettings: Boolean, showPageset: Boolean, xOff: Int, yOff: Int,
        selectedPageNumber: Int, isForNativeFlow: Boolean, showTtsOption: Boolean,
        isTranslationEnabled: Boolean
    ) {
        val context = themedContext
        val activity = RouterLookup.getActivity(context)
        // Nothing is built or loaded once the hosting activity is gone or finishing.
        if (activity == null || activity.isFinishing) return
        val res = context.resources

        // Rows appear in the order they are added below.
        val adapterItems = ArrayList<StorageItem>()

        if (article != null) {
            if (NetworkUtils.isNetworkConnected()) {
                // zip waits for both the article's collections and the service's collections, and
                // hands them to loadPageSets. ignoreElement keeps only completion, after which
                // SavedPageSetUpdater runs on the main thread.
                val collectionsLoad = Single.zip(
                    ArticleCollectionsRepository.fetchArticleCollections(
                        service,
                        article.getRootName()
                    ),
                    collectionsService.getCollections(service)
                ) { arr: JsonElement, pageSets: JsonElement ->
                    loadPageSets(arr.asJsonArray, pageSets)
                }
                    .ignoreElement()
                    .observeOn(AndroidSchedulers.mainThread())
                val observer = CallbackCompletableObserver(
                    SavedPageSetUpdater(this, article, adapterItems, res)
                )
                collectionsLoad.subscribe(observer)
                // Kept in disposables so the in-flight load can be cancelled together with the
                // popup's other subscriptions.
                disposables.add(observer)
            } else if (ArticleCollectionsRepository.isCacheFresh(0L, "collections_cache")) {
                val observer = ConsumerSingleObserver(
                    PresenterResultConsumer(0, this),
                    Functions.ON_ERROR_MISSING
                )
                collectionsService.getCollections(service).subscribe(observer)
                disposables.add(observer)
            }
        }
        if (config.pageViewing && article != null) {
            val pageView = StorageItem(
                0,
                R.drawable.ic_pageview,
                res.getString(R.string.page_view), null,
                PageViewAction(this, article)
            )
            // Offline, page view stays usable only when pressManager can find the article's issue
            // locally.
            pageView.enabled =
                NetworkUtils.isNetworkConnected() ||
                        AppComponent3.current()
                            .pressManager
                            .findById(article.issue.id) != null
            adapterItems.add(pageView)
        }
        if (config.textViewing && article != null) {
            adapterItems.add(
                StorageItem(
                    0,
                    R.drawable.ic_textview,
                    res.getString(R.string.text_view), null,
                    TextViewAction(this, article)
                )
            )
        }
        Log.v("SmartPopupWindow", "Translate config: ${config.translationAllowed}, allow translate:${isTranslationEnabled}")
        if (config.translationAllowed && isTranslationEnabled) {
            // The article may be null here, because this row depends only on the config and the
            // caller's translation flag.
            val translate = StorageItem(
                0,
                R.drawable.ic_translate_black_24dp,
                context.getString(R.string.translate), null,
                DismissThenRetryCallback(this, article)
            )
            translate.isPremiumFeature = true
            translate.enabled = NetworkUtils.isNetworkConnected()
            adapterItems.add(translate)
        }

        if (config.commentingAllowed && article != null) {
            val commenting = StorageItem(
                0,
                R.drawable.ic_comment,
                res.getString(R.string.comments), null,
                CommentsAction(this, article)
            )
            commenting.isPremiumFeature = true
            // The row is enabled only when the article's shouldShowPaywall is true and the network
            // is connected.
            commenting.enabled =
                article.shouldShowPaywall() && NetworkUtils.isNetworkConnected()
            adapterItems.add(commenting)
        }

        if (config.bookmarksEnabled && article != null) {
            // Starts with the article's own bookmark state; SavedPageSetUpdater later refines it
            // from the loaded collections.
            saveItem = BookmarkMenuItem(
                res.getString(R.string.save_to_collection),
                "",
                SaveToCollectionAction(
                    article,
                    this@SmartPopupWindow,
                    origin,
                    SingleIntSet(selectedPageNumber)
                )
            )
            saveItem!!.setBookmarked(article.hasSelections())
            saveItem!!.isPremiumFeature = true
            saveItem!!.enabled = NetworkUtils.isNetworkConnected()
            adapterItems.add(saveItem!!)
        }
        if (config.listenAllowed && isContextMenu) {
            val listen = StorageItem(
                0,
                R.drawable.ic_volume_up_black_24dp,
                res.getString(R.string.btn_listen), null,
                ListenAction(this, article)
            )
            // Listen is marked premium only while TTS is off, and stays enabled offline when TTS
            // is on.
            listen.isPremiumFeature = !AppComponent3.current().userSettings.isTtsEnabled
            listen.enabled =
                NetworkUtils.isNetworkConnected() ||
                        AppComponent3.current().userSettings.isTtsEnabled
            adapterItems.add(listen)
        }

        // Share needs showPageset and either an article or the bookmark page-sets feature, so a
        // page-only menu can still share a page set.
        if (config.generalSharing && showPageset && (article != null || appSettings.featureFlags.isBookmarksPageSetsEnabled)) {
            val share = StorageItem(
                R.drawable.ic_share_black_24dp,
                res.getString(R.string.btn_share),
                ShareAction(
                    article, this@SmartPopupWindow, origin, ShareIdSet(selectedPageNumber)
                )
            )
            share.isPremiumFeature = true
            share.enabled = NetworkUtils.isNetworkConnected()
            adapterItems.add(share)
        }

        if (config.copyAllowed && article != null) {
            adapterItems.add(
                StorageItem(
                    0,
                    R.drawable.ic_copy,
                    res.getString(R.string.menu_copy), null,
                    ShowDialogAction(this, article)
                )
            )
        }

        if (config.printAllowed && showTtsOption) {
            val fontSize = StorageItem(
                0,
                R.drawable.am_font,
                res.getString(R.string.btn_font_size), null,
                ShowPurchaseAction(this)
            )
            adapterItems.add(fontSize)
        }

        if (article != null && config.voteAllowed) {
            adapterItems.add(VoteControlItem(article))
        }

        if (showSettings) {
            adapterItems.add(
                StorageItem(
                    0,
                    R.drawable.ic_settings_black_24dp,
                    res.getString(R.string.main_settings), null,
                    SettingsMenuAction(this)
                )
            )
        }
        val activity2 = RouterLookup.getActivity(context)
        // The popup is shown when there are rows, or when the page-set creation view can stand in
        // for an empty list.
        if (activity2 != null && !activity2.isFinishing &&
            (adapterItems.isNotEmpty() || config.bookmarksEnabled && appSettings.featureFlags.isBookmarksPageSetsEnabled)
        ) {
            // A menu holding nothing but Settings is not shown; the listener's onLoadMore is
            // called instead.
            if (adapterItems.size == 1 && adapterItems[0].iconRes == R.drawable.ic_settings_black_24dp) {
                menuController?.onLoadMore()
            } else {
                // With no article and page-set bookmarks enabled, the rows go into
                // CreatePageSetContextView. It shows collections only in native flow with
                // collections enabled.
                if (article == null && config.bookmarksEnabled && appSettings.featureFlags.isBookmarksPageSetsEnabled) {
                    setContentView(
                        CreatePageSetContextView(
                            themedContext,
                            adapterItems,
                            defaultSource,
                            selectedPageNumber,
                            origin,
                            CreatePageSetCallback(this@SmartPopupWindow),
                            service,
                            isForNativeFlow && appSettings.featureFlags.collectionsEnabled
                        )
                    )
                } else {
                    val list = ListView(context)
                    list.contentDescription =
                        context.getString(R.string.text_view_feed_tools_more_list_view_content_description)
                    val adapter = MenuAdapter(context, adapterItems)
                    list.adapter = adapter
                    setContentView(list)
                }
                // The width is fixed at 320dp and the height follows the content.
                val width = DeviceUtils.dpToPx(320)
                setWidth(width)
                height = LinearLayout.LayoutParams.WRAP_CONTENT
                val anchor = anchorView
                // With an anchor, the popup's top-left corner sits at the anchor's screen
                // position. Otherwise it is centred on xOff over the activity content: a 640px
                // width with xOff 500 gives x = 180.
                if (anchor != null) {
                    val location = IntArray(2)
                    anchor.getLocationOnScreen(location)
                    showAtLocation(
                        anchorView, Gravity.START or Gravity.TOP,
                        location[0], location[1]
                    )
                } else {
                    showAtLocation(
                        RouterLookup.getActivity(context)!!.findViewById<View>(android.R.id.content),
                        0, xOff - width / 2, yOff
                    )
                }
            }
        }

        // Social data for the article is requested on every connected showMenu call, whether or
        // not the popup was actually shown.
        if (article != null && NetworkUtils.isNetworkConnected()) {
            val shareId: String = article.getRootName()
            val request = ApiRequest(service, "social/get")
            request.addParam("id", shareId)
            val socialObserver = ConsumerSingleObserver(
                IntArrayIgnoringConsumer(),
                ErrorLogConsumer()
            )
            request.get()
                .map(SocialResponseMapper(0))
                .doOnSuccess(ConsumerAdapter(0, shareId))
                .subscribe(socialObserver)
            disposables.add(socialObserver)
        }
    }

    fun showCollectionPicker(
        article: Article?, collectionIds: Set<Int>,
        pageSet: CollectionItem?, removeOldServiceReference: Boolean?
    ) {
        val context = themedContext
        val pageSetService = pageSet?.service
        // without a usable service the action waits for authorization
        if ((pageSetService == null || !pageSetService.isRegisteredUser) &&
            !isReadLaterEnabled(this.service) && !ServiceUtils.isServiceBusy(this.service)
        ) {
            pendingActions.add(
                ArticleLoadTask(
                    article, this, pageSet, collectionIds
                )
            )
            if (removeOldServiceReference!!) {
                AppComponent3.current().libraryCache.showAuthorization(
                    RouterLookup.getRouterHost(context)?.router,
                    null,
                    20004
                )
            }
            return
        }
        // The ids of already attached page sets come from the given page set's contributors, or
        // else from the loaded pageSets. The set stays null when neither is available.
        if (appSettings.featureFlags.collectionsEnabled) {
            val pageSets = pageSet?.contributors

            var attachments: HashSet<String>? = null
            if (pageSet != null && pageSets != null) {
                attachments = HashSet(pageSets.size)
                for (attachment in pageSets) {
                    attachments.add(attachment.id)
                }
            } else {
                val loadedPageSets = this.pageSets
                if (loadedPageSets != null) {
                    attachments = HashSet(loadedPageSets.size)
                    for (item in loadedPageSets) {
                        attachments.add(item.id)
                    }
                }
            }
            val editDialog: Dialog
            // With an article, the dialog edits that article's collections; otherwise a picker
            // gets a PageSetLoader presenter set up for the selected page ids.
            if (article != null) {
                editDialog = EditBookmarkDialog(
                    themedContext, this.service, pageSetJson,
                    article.collections, article
                )
            } else {
                val pickerDialog =
                    EditBookmarkDialog(context, this.service, attachments)
                // selectedIds receives a copy of pageIds, so changes to the selection do not alter
                // pageNumbers.
                val pageIds = HashSet(collectionIds)
                val presenter = PageSetLoader()
                app.di.ComponentHolder.getInstance()
                    .showPollResults(presenter)
                presenter.service = this.service
                presenter.source = defaultSource
                presenter.selectedIds = HashSet(pageIds)
                presenter.pageNumbers = pageIds
                presenter.pageSet = pageSet
                presenter.cachedJson = pageSetJson
                presenter.selectedKeys = attachments
                pickerDialog.presenter = presenter
                editDialog = pickerDialog
            }
            editDialog.show()
        } else if (article != null) {
            val observer = CallbackCompletableObserver(ThrowableLogger(), NoOpRunnable())
            saveToReadLater(
                this.service,
                article
            ) { ValueRelay.DEFAULT.emit(ArticleEvent(article)) }
                .subscribe(observer)
            disposables.add(observer)
        }
    }

    /**
     * A set holding exactly the one page number it is built with: page 3 gives {3}.
     */
    class SingleIntSet(selectedPageNumber: Int) : HashSet<Int>() {
        init {
            add(selectedPageNumber)
        }
    }

    class SaveToCollectionAction(
        article: Article?, private val popup: SmartPopupWindow,
        pageSet: CollectionItem?, collectionIds: SingleIntSet
    ) : ArticleMenuAction(article, pageSet, collectionIds) {
        override fun onClick() {
            // The popup is dismissed before the picker opens, so the picker never shows on top of
            // the menu.
            popup.dismiss()
            popup.showCollectionPicker(article, collectionIds, pageSet, true)
        }
    }

    class ShareIdSet(selectedPageNumber: Int) : HashSet<Int>() {
        init {
            add(selectedPageNumber)
        }
    }

    class ShareAction(
        article: Article?, private val popup: SmartPopupWindow,
        pageSet: CollectionItem?, collectionIds: ShareIdSet
    ) : ArticleMenuAction(article, pageSet, collectionIds) {
        /**
         * The action itself is passed on, so fetchPageSet reads its article, page set and id set.
         */
        override fun onClick() {
            popup.dismiss()
            popup.fetchPageSet(this)
        }
    }

    companion object {
        const val DEFAULT_FLAGS = 0
    }
}
