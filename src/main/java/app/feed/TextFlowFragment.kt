/*
 * Shows one library item's articles as a scrolling text list, with a collapsing toolbar for the
 * masthead or title and the date and page, a bottom tools bar and a page preview. onViewCreated
 * binds the views, picks which toolbar content and buttons to show, builds the ArticleAdapter over
 * the lazily built viewModel and adds a scroll listener. Scrolling and page selection resolve an
 * article through getArticleAt, then update the preview and the position line. When rows arrive,
 * refreshEmptyState switches between list and placeholder, scrolls to the saved page and, through
 * updateLoadingState, sets the translation badge and loading overlay. The lazy views call
 * requireView, so they may only be first read once the view exists.
 */
package app.feed

import android.content.res.Configuration
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.authorization.FragmentClickListener2
import app.mirovik.presenter.TranslatedPopup
import app.authorization.PositionClickListener
import app.authorization.ClickListener
import app.comments2.ArticleAdapter
import app.di.AppComponent3
import feed.IssueArticleList
import app.article2.Article
import app.article2.IssuePage
import app.catalog.items2.ArticleGroupItem
import app.catalog.items2.ArticleItem
import app.catalog.items2.TitledItem
import app.dialog.SubscriptionCallbacks
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.flow.base.FlowFragment
import com.evsanor.pressreader.android.reading.nativeflow.TranslationBadgeView
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import app.core.Resource
import app.core.ServiceReachability
import common.TranslationEvents
import dimens.DeviceUtils
import app.bookmarks.TranslationLanguagePicker
import kotlin.jvm.internal.Ref
import app.download2.TranslationLanguages
import app.layout.ArticleLayout
import library.MyLibraryItem
import app.article3.ArticleOrigin
import app.article3.SmartPopupWindow
import app.context.NavigationRouter
import app.context.RouterLookup
import app.gallery.ServiceCursorHelper
import app.articles.preview.BlockViewHolderFactory
import app.devicemanagement.ClickDispatcher
import app.devicemanagement.NavigationClickDispatcher
import theme.NightModeUtils
import app.toc.ArticleDialog
import app.mirovik.presenter.ArticleViewMode
import app.view.setupRootView
import com.facebook.login.R as FacebookR
import java.util.Locale

class TextFlowFragment : FlowFragment() {

    /**
     * These lateinit views are bound in onViewCreated; reading one earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logoImageView: ImageView
    lateinit var toolbarTextView: TextView
    lateinit var toolbarCurrentPosition: TextView
    lateinit var categoryHeaderHolder: View
    lateinit var collapsingToolbarLayout: CollapsingToolbarLayout
    lateinit var tocButton: ImageView
    lateinit var bottomToolbar: FrameLayout

    /**
     * Fixed to TextView and reused as the current mode, the adapter's origin and the language
     * picker's mode, so all three always agree.
     */
    val pageType: ArticleOrigin = ArticleOrigin.TextView

    override fun getCurrentMode(): ArticleOrigin? = pageType

    /**
     * Built on the first showMoreActions call. The looked-up activity is asserted non-null, so
     * that call must come while the fragment's context resolves to one.
     */
    private val menuController: SmartPopupWindow by lazy {
        SmartPopupWindow(RouterLookup.getActivity(context)!!, null, null, ServiceCursorHelper.currentService(), null).apply {
            listener = ItemClickListener(this@TextFlowFragment)
        }
    }

    /**
     * Found on first access from updateTranslationState; its mode is set once, to
     * AUTO_TRANSLATION.
     */
    private val translationBadge: TranslationBadgeView by lazy {
        requireView().findViewById<TranslationBadgeView>(R.id.translation_badge_view).apply {
            mode = TranslationBadgeView.Mode.AUTO_TRANSLATION
        }
    }

    /**
     * On first access, looks up the newspaper with the item's cid. Only a found and favourite
     * newspaper gets the filled icon; a null or non-favourite one gets the empty icon. Reading
     * this also builds viewModel.
     */
    private val favoriteButton by lazy {
        requireView().findViewById<ImageView>(R.id.tools_favorite).also { imageView ->
            val newspaperRef = Ref.ObjectRef<Any?>()
            val newspaperItem = AppComponent3.getInstance().bookDb.findNewspaper(null, viewModel.libraryItem.cid)
            imageView.setImageResource(if (newspaperItem != null && newspaperItem.isFavorite) R.drawable.ic_favorite_white else R.drawable.ic_favorite_empty)
            newspaperRef.element = newspaperItem
            // The newspaper sits in a mutable ObjectRef handed to the listener, so the listener
            // reads the holder's current element rather than a captured value.
            imageView.setOnClickListener(FavoriteToggleClickListener(newspaperRef, this@TextFlowFragment, imageView))
        }
    }

    private val loadingBlockingView by lazy {
        // Giving the overlay a click listener makes it clickable, so while it is visible during
        // Loading, taps stop at it instead of reaching the list beneath.
        requireView().findViewById<View>(R.id.flLoading).apply {
            setOnClickListener(NoOpClickListener())
        }
    }

    private val listenButton by lazy {
        requireView().findViewById<View>(R.id.iv_tools_listen).apply {
            setOnClickListener(ClickDispatcher(1, this@TextFlowFragment))
        }
    }

    /**
     * Read once when the fragment is constructed. config, by contrast, is a getter that reads the
     * app configuration again on every use.
     */
    private val settings: ServiceReachability = AppComponent3.getInstance().serviceReachability

    private val config get() = AppComponent3.getInstance().appConfiguration

    /**
     * Looks up the item by the same row-id argument as viewModel. It stays null when no item
     * matches, and then shouldShowTranslate is false.
     */
    private val service: Service? by lazy {
        val item = AppComponent3.getInstance().pressManager.findByRowId(args.getLong("my_library_item_id"))

        item?.let { AppComponent3.getInstance().serviceManager.getService(it.serviceName) }
    }

    /**
     * Precondition: the "my_library_item_id" argument must match a stored item whose service
     * resolves, since both are asserted non-null when the list is first built.
     */
    val viewModel: IssueArticleList by lazy {
        val myLibraryItem: MyLibraryItem? =
            args.getLong("my_library_item_id")
                .let {
                    val provider = AppComponent3.getInstance().pressManager
                    provider.findByRowId(it)
                }

        val libraryItemService = myLibraryItem?.let { AppComponent3.getInstance().serviceManager.getService(it.serviceName) }
        val existingPage = myLibraryItem?.issuePage
        // An existing issuePage is kept; only a null one is replaced with a page built from the
        // item.
        myLibraryItem?.run { issuePage = existingPage ?: IssuePage.fromItem(this) }
        IssueArticleList(libraryItemService!!, myLibraryItem!!)
    }

    private val pagePreview by lazy {
        requireView().findViewById<AnimatedPagePreview>(R.id.page_preview).apply {
            // The preview renders through the reader state's pdf document controller, and taps on
            // it go to PositionClickListener.
            setPdfDocumentController(readerState().pdfDocumentController)
            setOnClickListener(PositionClickListener(this@TextFlowFragment, 1))
        }
    }

    /**
     * delta is the change in the first visible row. Scrolling from row 3 to row 5 gives delta 2,
     * so showPage gets true and true; delta 0 from positioning gives false and false. Articles
     * with no issue are skipped. The cover URL is for the article's photoFallback page, using the
     * service of the issue's newspaper.
     */
    fun showPagePreview(delta: Int, article: Article) {
        val issue = article.issue ?: return
        pagePreview.showPage(
            article,
            issue.getCoverUrlFor(
                article.photoFallback.pageIndex,
                AppComponent3.getInstance().serviceManager.getService(article.issue?.newspaper?.serviceName)
            ),
            delta > 0,
            delta != 0
        )
    }

    fun updateTranslationState(stateRes: Resource<Boolean>, language: TranslationLanguages.Language?) {
        // The overlay shows only while the state is Loading; every other state hides it.
        loadingBlockingView.visibility = if (stateRes is Resource.Loading) {
            View.VISIBLE
        } else {
            View.GONE
        }
        translationBadge.showTranslationState(stateRes)

        // The badge is tappable only when language change is enabled, the state is Success and a
        // language is given. In any other case the listener is cleared, so one set by an earlier
        // Success does not survive a later Idle or Loading.
        if (config.translationSettings.isLanguageChangeEnabled && stateRes is Resource.Success && language != null) {
            translationBadge.setOnClickListener(FragmentClickListener2(this, language, 1))
        } else {
            translationBadge.setOnClickListener(null)
        }
    }

    /**
     * Out-of-range positions, including negative ones, give null, and a group gives its first
     * article. A TitledItem defers to the next row, recursing, so with headers at rows 0 and 1 and
     * an article at row 2, position 0 returns that article.
     */
    fun getArticleAt(position: Int): Article? =
        if (flowAdapter!!.items.size > position && position >= 0) {
            when (val item = flowAdapter!!.items[position].item) {
                is ArticleItem -> item.article
                is ArticleGroupItem -> item.run { articles.first().article }
                null -> null
                else -> when (item) {
                    is TitledItem -> getArticleAt(position + 1)
                    else -> null
                }
            }
        } else null


    /**
     * Returns true for an empty adapter, because the loop never runs, and false at the first row
     * of any other view type.
     */
    fun hasPlaceholderItemsOnly(): Boolean {
        for (i in 0 until flowAdapter!!.items.size) {
            // view types 12 and 6 are placeholder rows
            when (flowAdapter!!.getItemViewType(i)) {
                12 -> {
                    continue
                }
                6 -> {
                    continue
                }
                else -> return false
            }
        }
        return true
    }

    /**
     * All four conditions must hold. The elvis operator binds tighter than &&, so a null service
     * counts as false on its own.
     */
    fun shouldShowTranslate(): Boolean =
        config.let { appConfig ->
            appConfig.features.isTranslationEnabled &&
                    !appConfig.appMode.isLimited &&
                    service?.let { !it.isRestricted } ?: false &&
                    settings.isServiceActive()
        }

    /**
     * Runs once the adapter's rows are known. The placeholder text and the list are shown
     * exclusively, based only on whether every row is a placeholder.
     */
    fun refreshEmptyState(hasItems: Boolean) {
        val hasPlaceholderItemsOnly = hasPlaceholderItemsOnly()
        requireView().findViewById<TextView>(R.id.tv_empty_data_placeholder).apply {
            setText(R.string.newsfeed_recommended_card_halfempty)
            visibility = if (hasPlaceholderItemsOnly) View.VISIBLE else View.GONE
        }
        recyclerView?.visibility = if (hasPlaceholderItemsOnly) View.GONE else View.VISIBLE
        updateLoadingState(hasPlaceholderItemsOnly)

        // The article to land on is the first one whose photoFallback page index equals the item's
        // current page; when none matches, nothing scrolls.
        val initialPosition = viewModel.articles.firstOrNull {
            it.photoFallback.pageIndex == viewModel.libraryItem.currentPage
        }

        initialPosition?.let {
            if (hasItems) {
                (recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(flowAdapter!!.indexOfBlock(it), 0)

                // DEFAULT_POSITION is 0 here, so the preview appears with no direction.
                showPagePreview(DEFAULT_POSITION, it)
                updateToolbarPosition(it)
            }
        }
        if (!hasPlaceholderItemsOnly) {
            with(viewModel) {
                // The flag is read and cleared before reloading, so one setting causes at most one
                // reload, and only when real rows exist.
                val refreshList = needsRefresh
                needsRefresh = false

                if (refreshList) {
                    reloadWithTask(DelayedRefreshTask(this@TextFlowFragment))
                }
            }
        }
    }

    /**
     * The layout builder is rebuilt from the current screen size and orientation, so a reload
     * after rotation lays rows out for the new dimensions.
     */
    fun reloadWithTask(postReloadTask: Runnable) {
        val appContext = AppComponent3.getInstance().appContext
        flowAdapter!!.layoutBuilder = ArticleLayout(
            appContext, DeviceUtils.getScreenSize(appContext), appContext.resources.configuration.orientation
        )
        // pendingAction is set before refresh(true) so the adapter already holds it when the
        // refresh runs.
        flowAdapter!!.pendingAction = postReloadTask
        flowAdapter!!.refresh(true)
        // With a language active, the state goes to Loading, which shows the blocking overlay;
        // otherwise it is Idle(false).
        if (viewModel.activeLanguage != null) {
            updateTranslationState(Resource.Loading(), null)
        } else {
            updateTranslationState(Resource.Idle(false), null)
        }
    }

    /** After a reload in another language: the list's rows, position and translation state. */
    fun reloadContent() = refreshEmptyState(true)

    fun showOriginalDialog() {
        val activeLanguage = viewModel.activeLanguage
        val originalLanguage = viewModel.originalLanguage

        // The picker gets no highlighted language when nothing is translated or the active
        // language is the original. Otherwise it gets the original language, named with the
        // show_original string appended in parentheses.
        val shownLanguage = if (activeLanguage == null ||
            activeLanguage == originalLanguage
        ) {
            null
        } else {
            val originalSuffix = String.format(" (%s)", getString(R.string.show_original))
            TranslationLanguages.Language(
                originalLanguage.code,
                "${originalLanguage.displayName}$originalSuffix",
                arrayOf()
            )
        }

        val dialogBuilder = TranslationLanguagePicker(context, shownLanguage)

        with(dialogBuilder) {
            themeId = R.style.Theme_Pressreader_Info_Dialog_Alert
            mode = pageType
            source = viewModel.libraryItem
            listener = SubscriptionCallbacks(this@TextFlowFragment, originalLanguage)
        }

        dialogBuilder.showLanguageDialog()
    }

    /**
     * The tools bar's more button: the article popup over it, with its more entries and without
     * listen and comment; shown while translation is offered.
     */
    fun showMoreActions(anchor: View) {
        val showTranslate = shouldShowTranslate()
        // The popup is anchored before its config and visibility are set.
        menuController.attachView(anchor)
        menuController.config.apply {
            listenAllowed = false
            commentingAllowed = false
            settingsVisible = true
            translationAllowed = showTranslate
        }
        menuController.setVisible(showTranslate)
    }

    /**
     * The line shows the issue date in date_format_1 and the default locale. When issuePage exists
     * it adds the page: page index 4 of pageCount 32 fills title_page with 4 and 32, and that text
     * is joined to the date by " · ".
     */
    fun updateToolbarPosition(it: Article) {
        val issue = viewModel.libraryItem
        val date = issue.getIssueInfo().formatDate(
            resources.getString(R.string.date_format_1),
            Locale.getDefault()
        )
        val hasPages = issue.issuePage != null
        if (hasPages) {
            val page = String.format(
                getString(R.string.title_page),
                it.photoFallback.pageIndex,
                issue.pageCount
            )
            toolbarCurrentPosition.text = String.format("%s · %s", date, page)
        } else {
            toolbarCurrentPosition.text = date
        }
        toolbarCurrentPosition.visibility = View.VISIBLE
    }

    /**
     * Recomputes the overlay and badge from the current rows after the configuration change.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLoadingState(hasPlaceholderItemsOnly())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.article_flow_text_view_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Every lateinit view is bound here before anything below reads it.
        bottomToolbar = view.findViewById(FacebookR.id.bottom)
        logoImageView = view.findViewById(R.id.toolbar_spinner_masthead)
        toolbarTextView = view.findViewById(R.id.toolbar_spinner)
        toolbarCurrentPosition = view.findViewById(R.id.title_current_position)
        categoryHeaderHolder = view.findViewById(R.id.category_header_holder)
        collapsingToolbarLayout = view.findViewById(R.id.article_flow_collapsing_toolbar_layout)
        tocButton = view.findViewById<ImageView>(R.id.toolbar_toc).also {
            it.setOnClickListener(PopupClickListener(0, this))
        }

        initToolbar()
        toolbarDivider.visibility = View.GONE
        categoryHeaderHolder.visibility = View.VISIBLE
        tocButton.visibility = View.VISIBLE
        separatorView.visibility = View.GONE
        // This is the first touch of listenButton, so its lazy lookup and click listener are set
        // up here.
        listenButton.visibility = if (isListenEnabled()) View.VISIBLE else View.GONE

        // The favourite button shows only when favourites are enabled and the service manager
        // lists no services; it is the first touch of favoriteButton.
        favoriteButton.visibility = if (config.settings.favouritesEnabled && AppComponent3.getInstance().serviceManager.getServices().isEmpty()) {
            View.VISIBLE
        } else {
            View.GONE
        }

        view.findViewById<View>(R.id.root).setupRootView()

        view.findViewById<View>(R.id.toolbar_extender).visibility = View.GONE

        // night-mode masthead first, then the regular one
        val path = view.context.takeIf { NightModeUtils.isNightMode(it) && viewModel.libraryItem.previewFile.exists() }?.let {
            viewModel.libraryItem.previewFile.absolutePath
        } ?: view.context.takeIf { viewModel.libraryItem.colorMastheadFile.exists() }?.let {
            viewModel.libraryItem.colorMastheadFile.absolutePath
        }

        // A masthead file hides the text title; without one, the item's title text is shown
        // instead.
        if (path != null) {
            logoImageView.run {
                setImageBitmap(BitmapFactory.decodeFile(path))
                visibility = View.VISIBLE
            }
            toolbarTextView.visibility = View.GONE
        } else {
            logoImageView.visibility = View.GONE

            toolbarTextView.run {
                text = viewModel.libraryItem.title
                visibility = View.VISIBLE
            }
        }

        val moreButton = bottomToolbar.findViewById<View>(R.id.tools_more)
        val fontButton = bottomToolbar.findViewById<View>(R.id.iv_tools_font)
        val translateBtn = bottomToolbar.findViewById<ImageView>(R.id.tools_translate)

        // Auto-translation mode needs no active language and a true offer for TEXT_VIEW; a missing
        // entry counts as not offered.
        val isAutoTranslationMode = viewModel.activeLanguage == null &&
                AppComponent3.getInstance().userSettings.autoTranslationRepository.offerByType[ArticleViewMode.TEXT_VIEW] == true

        // More and font buttons are complementary: a large screen, or no translation on offer,
        // shows font and hides more. The translate button also shows in auto-translation mode,
        // even when shouldShowTranslate is false.
        moreButton?.visibility = if (!DeviceUtils.isLargeScreen() && shouldShowTranslate()) View.VISIBLE else View.GONE
        fontButton?.visibility = if (DeviceUtils.isLargeScreen() || !shouldShowTranslate()) View.VISIBLE else View.GONE
        translateBtn?.visibility = if (isAutoTranslationMode || shouldShowTranslate()) View.VISIBLE else View.GONE

        fontButton?.setOnClickListener(NavigationClickDispatcher(1, view))

        translateBtn?.setOnClickListener(ClickListener(this, 1))

        moreButton?.setOnClickListener { showMoreActions(it) }

        // Events carrying true tint the translate button colorOnSecondary; events carrying false
        // tint it colorTextSecondary.
        val onTranslationStateChanged: (Boolean?) -> Unit = {
            val tintColor = if (it!!) {
                ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
            } else {
                ContextCompat.getColor(requireContext(), R.color.colorTextSecondary)
            }
            translateBtn.setColorFilter(tintColor)
        }
        subscription.add(TranslationEvents.subscribe(onTranslationStateChanged))

        // With both scrims null, the collapsing toolbar draws no scrim over its content or the
        // status bar when collapsed.
        collapsingToolbarLayout.contentScrim = null
        collapsingToolbarLayout.statusBarScrim = null

        // The adapter is created here, after the views are bound, and reading viewModel builds it
        // if it is not built yet.
        flowAdapter = ArticleAdapter(
            viewModel,
            BlockViewHolderFactory(),
            articleListener(),
            readerState().pdfDocumentController,
            readerState().readingSession,
            pageType,
            true,
            DelayedRefreshTask(this@TextFlowFragment),
            ClearQueryRunnable(this@TextFlowFragment),
            null
        )

        recyclerView?.run {
            adapter = flowAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                private var lastPosition: Int = 0
                // Acts only on scroll-state changes, not on every scrolled pixel. Rows that
                // resolve to no article leave lastPosition as it was. Moving from row 0 to row 3
                // gives delta 3, a forward preview.
                override fun onScrollStateChanged(recyclerView: RecyclerView, i: Int) {
                    val layoutManager = this@TextFlowFragment.recyclerView?.layoutManager
                    val currentPosition = (layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                    val article = getArticleAt(currentPosition) ?: return
                    if (lastPosition != currentPosition) {
                        showPagePreview(currentPosition - lastPosition, article)
                        updateToolbarPosition(article)
                        lastPosition = currentPosition
                    }
                }
            })
            // Only the bottom padding changes; the other three sides keep their current values.
            setPadding(paddingLeft, paddingTop, paddingRight, view.context.resources.getDimensionPixelOffset(R.dimen.text_view_feed_padding_bottom))
        }
    }

    /**
     * Success comes only from a non-original active language with at least one real row; every
     * other case, including both languages null, gives Idle(false).
     */
    fun updateLoadingState(hasPlaceholderItemsOnly: Boolean) {
        val activeLanguage = viewModel.activeLanguage
        if (activeLanguage == viewModel.originalLanguage) {
            updateTranslationState(Resource.Idle(false), null)
        } else if (activeLanguage != null && !hasPlaceholderItemsOnly) {
            updateTranslationState(Resource.Success(true, false), activeLanguage)
        } else {
            updateTranslationState(Resource.Idle(false), null)
        }
    }

    /**
     * Routes the translation popup's two buttons to subscriptions or to this fragment's language
     * picker.
     */
    class TranslationPromptCallback(val fragment: TextFlowFragment) : TranslatedPopup.PopupListener {

        /** The translation limit is reached: the subscriptions open. */
        override fun onConfirm() = onUpgradeClicked()

        /** The "translated into" line was tapped: the language picker opens. */
        override fun onCancel() = onShowOriginalClicked()

        fun onUpgradeClicked() {
            AppComponent3.getInstance().navigationController.openSubscriptions(RouterLookup.getRouterFragment(fragment.context))
        }

        fun onShowOriginalClicked() {
            fragment.showOriginalDialog()
        }
    }

    /**
     * Jumps the list to a page chosen in the table-of-contents dialog and records it as the item's
     * current page.
     */
    class PageSelectionListener(val item: MyLibraryItem, val fragment: TextFlowFragment) : ArticleDialog.ArticleSelectListener {

        override fun onPageSelected(page: IssuePage) {
            item.setCurrentPage(page.pageIndex, false)
            // Finds the first header row for the chosen page. When none matches, index is -1 and
            // getArticleAt returns null, so the preview and position line stay unchanged.
            val index = fragment.flowAdapter!!.items.indexOfFirst {
                val block = it.item
                block is TitledItem && block.position == page.pageIndex
            }
            (fragment.recyclerView?.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(index, 0)
            // The header resolves to the article after it, which is shown with delta 0, meaning no
            // direction.
            fragment.getArticleAt(index)?.let {
                fragment.showPagePreview(0, it)
                fragment.updateToolbarPosition(it)
            }
        }
    }

    companion object {
        /**
         * Passed as the delta when refreshEmptyState positions the list, so that preview has no
         * direction.
         */
        const val DEFAULT_POSITION = 0
    }
}
