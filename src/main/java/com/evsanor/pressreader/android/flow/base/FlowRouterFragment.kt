/*
 * Hosts a stack of reading screens (article flows, single articles, bookmarks, the home feed) as
 * child fragments and routes navigation between them. onAttach must run first: it builds the
 * view-model factory and installs an ArticlePopupPresenter and a CommentsListener2 into the shared
 * ArticlePreviewViewModel, and most of the routing flows through those two objects. switchMode
 * picks the service and the screen for a reading mode. showArticle and showCommentsPopup open
 * content from the current feed source. onActivityResult and the back-stack callbacks pass results
 * and flow closure back to the view model's listeners.
 */
package com.evsanor.pressreader.android.flow.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import analytics3.AnalyticsTracker
import app.di.AppContext
import app.article.ArticleFragment
import app.dataprovider.ArticleFlowFragment
import app.article2.Article
import app.article2.Issue
import autotranslate.AutoTranslateDialog
import app.activity.CollectionItem
import app.activity.Comment
import globals.DaggerViewModelComponent
import globals.GlobalInstanceHolder
import dimens.DeviceUtils
import app.feed.BookmarksFragment
import app.feed.SearchFragment
import flowapi.CommentsListener2
import app.article.callbacks.ItemHolder
import app.flow.listeners.ArticlePreviewViewModel
import app.flow.listeners.FragmentTransactionInitializer
import app.flow.listeners.LayoutChangeListener
import app.flow.listeners.TranslationLoader
import app.article3.TranslationSource
import app.article3.ArticleOrigin
import app.collections2.ErrorToastConsumer as CommentsErrorHandler
import app.article3.CommentsThreadCallback
import app.flow.listeners.DialogCallbacks
import app.home2.HomeFeedFragment
import languages.TranslationPickerListener
import library.MyLibraryItem as LibraryItem
import feed.EmptyArticleListLoader
import app.context.NavigationRouter
import app.core.NetworkUtils
import app.mylibrary.OpenIssueController
import app.mylibrary.OpenNewspaperHelper
import monitors.Monitor as ProfileDescriptor
import feed.ProfileFeed
import app.search.SearchQuery
import app.gallery.ServiceCursorHelper
import app.gallery.SleepAwareActivity
import social.CommentsRepository
import androidx.appcompat.view.ContextThemeWrapper as ThemedContext
import app.comments3.ThreadLoadCallback
import app.bookmarks.TranslationLanguagePicker
import app.download2.TranslationLanguages.Language

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.RouterFragment
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import com.evsanor.pressreader.android.reading.nativeflow.model.Collection
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection

import java.util.Locale

import kotlin.math.min

open class FlowRouterFragment : RouterFragment() {

    /**
     * Created lazily on first access through the factory lambda. viewModelFactory is lateinit and
     * is only set in onAttach, so touching viewModel before then throws
     * UninitializedPropertyAccessException.
     */
    val viewModel: ArticlePreviewViewModel by viewModels { viewModelFactory }

    /**
     * Taken from the global Dagger component in onAttach.
     */
    private lateinit var viewModelFactory: ViewModelProvider.Factory
    /**
     * The library item stored by a PelriDor switchMode. It is read by later switchMode calls and
     * passed as the source of the translation picker.
     */
    private var serviceInfo: LibraryItem? = null
    /**
     * The service chosen in switchMode, with a fallback in the Bookmarks branch. It is passed to
     * the SearchFragment and ProfileFeed built here.
     */
    var currentService: Service? = null

    private val disposables = CompositeDisposable()

    /**
     * Read by navigateBack: when it is false and at most one back-stack entry remains, back does
     * nothing.
     */
    open val hasBackNavigation: Boolean
        get() = true

    /**
     * Hides the soft keyboard if a view has focus, reports the selection, then clears the back
     * stack. If activeArticle is null, the view model's own article is reported instead.
     */
    fun openArticle(activeArticle: Article?, markRead: Boolean, closeFlow: Boolean) {
        val view = requireActivity().currentFocus
        if (view != null) {
            (requireContext().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
        }
        viewModel.quickFlowListener?.onArticleSelected(activeArticle ?: viewModel.article, markRead, closeFlow)
        clearBackStack()
    }

    /**
     * Returns the last FlowFragment in the child list, skipping any newer children that are not
     * flows.
     */
    fun getTopFlowFragment(): FlowFragment? {
        return getChildFragments().findLast { fragment -> fragment is FlowFragment } as? FlowFragment
    }

    /**
     * Only FlowFragment and ArticleFragment on top report a mode; any other top fragment, or none,
     * gives null.
     */
    fun getCurrentMode(): ArticleOrigin? {
        val fragment = topBaseFragment
        return when {
            fragment is FlowFragment -> fragment.getCurrentMode()
            fragment is ArticleFragment -> fragment.getCurrentMode()
            else -> null
        }
    }

    /**
     * Sets the service first and pushes it into the popup presenter, then acts on the mode.
     * PelriDor, TopNews and Bookmarks have their own branches; every other mode only updates the
     * service.
     */
    open fun switchMode(mode: ArticleOrigin, params: ItemHolder) {

        // A previously chosen library item decides the service; without one the current cursor
        // service is used. This runs before the mode branch, so a PelriDor item set below only
        // takes effect on the next call.
        currentService = if (serviceInfo != null) {
            AppContext.current().serviceManager.getServiceOrDefault(serviceInfo?.serviceName)
        } else {
            ServiceCursorHelper.currentService()
        }

        // Assigned before the mode branch, so the popup presenter sees the new service even for
        // modes the when ignores.
        viewModel.nativeFlowController?.service = currentService

        when (mode) {
            ArticleOrigin.PelriDor -> {
                val issue = params.item
                serviceInfo = issue

                viewModel.nativeFlowController?.libraryItem = serviceInfo
            }

            ArticleOrigin.TopNews -> {
                val fragment = topBaseFragment
                if (fragment is HomeFeedFragment) {
                    fragment.reloadPage()
                } else {
                    dialogRouter?.clearBackStack()
                    AppContext.current()
                    // A TopNews switch reloads the home feed when it is on top; any other top
                    // fragment clears the dialog router's back stack and is replaced by the home feed.
                    replaceFragment(HomeFeedFragment())
                }
            }

            ArticleOrigin.Bookmarks -> {
                val userName = ServiceCursorHelper.currentService()?.userInfo?.userName

                // A synthetic collection with the fixed id "all", which the fragment arguments and
                // the collection-opened event both receive.
                val collection = Collection().apply {
                    id = "all"
                    name = "All"
                    typeCode = 1
                }
                val fragment = topBaseFragment
                // Only reached when a stored library item resolved to no service; the cursor's
                // current service is then used.
                if (currentService == null) {
                    currentService = ServiceCursorHelper.currentService()
                    viewModel.nativeFlowController?.service = currentService
                }

                val bookmarkFragment = BookmarksFragment().apply {
                    arguments = bundleOf(
                        "hasBackNavigation" to false,
                        "profile" to userName,
                        "selected_collection" to collection,
                        "collections" to emptyList<Collection>(),
                    )
                }

                // When bookmarks are already on top, the new instance goes through
                // addFragmentIfAdded instead of replacing the stack.
                if (fragment is BookmarksFragment) {
                    addFragmentIfAdded(bookmarkFragment)
                } else {
                    replaceFragment(bookmarkFragment)
                }

                AppContext.current().eventStorage.onCollectionOpened(requireActivity(), collection)
            }

            else -> {}
        }
    }

    /**
     * Shows the auto-translate dialog for the target and base languages, tagged as the
     * downloaded-article flow. DialogCallbacks connects the dialog's result to translationLoader
     * and this fragment.
     */
    fun downloadArticle(language: Language, base: Language, translationLoader: TranslationLoader) {
        val dialog = AutoTranslateDialog()
        val connector = DialogCallbacks(translationLoader, this)
        dialog.show2(requireContext(), AutoTranslateDialog.Content(language, base), AnalyticsTracker.FlowType.DOWNLOADED_ARTICLE, connector)
    }

    /**
     * Every pushed flow replaces the current fragment, with its transaction prepared by
     * FragmentTransactionInitializer.
     */
    fun pushFragment(fragment: FlowFragment) {
        replaceFragment(fragment, 
            callback = FragmentTransactionInitializer()
        )
    }

    /** The flow's state as the reader sets it up (its listener, its page images): the view model. */
    val flowState: ArticlePreviewViewModel
        get() = viewModel

    /** Shows a screen over the flow (the gallery); the callback sets up its transaction. */
    fun showDialog(fragment: Fragment, tag: String?, callback: (FragmentTransaction) -> Unit) {
        // The transaction that addFragment passes as the lambda's receiver is handed on to the
        // caller's callback.
        addFragment(fragment, tag) { callback(this) }
    }

    /** Opens the article from the reader; the arguments are those of the screen it comes from. */
    fun openArticle(destination: RouterFragment?, article: Article, args: Bundle?, origin: ArticleOrigin?, translate: Boolean) {
        // Delegates to showArticle with no source language; args is not read.
        showArticle(destination, article, null, origin, translate)
    }

    /**
     * Resolves a feed source: the top flow's adapter, else the pending task, else an empty loader
     * for the current service. It then opens the article detail over that list, using the
     * activity's router when destination is null.
     */
    fun showArticle(destination: RouterFragment?, article: Article, sourceLang: Language?, origin: ArticleOrigin?, translate: Boolean) {
        val fragment = getTopFlowFragment()
        val articles = fragment?.flowAdapter?.feedSource ?: viewModel.pendingTask?.feedSource ?: EmptyArticleListLoader(ServiceCursorHelper.currentService())

        // Only a real feed receives a missing article. The empty loader is passed on unchanged.
        if (!articles.getArticles().contains(article) && articles !is EmptyArticleListLoader) {
            // Insert after the last article from the same or the previous page
            val pageNumber = article.pageIndex
            // Worked example: page indexes [1,1,2,3] and an article from page 2. The last item on
            // page 2 or page 1 is at index 2, so the article is inserted at 3. With no match,
            // indexOfLast gives -1 and the article goes to the front.
            val index = articles.getArticles().indexOfLast { it.pageIndex == pageNumber || it.pageIndex == pageNumber - 1 }
            articles.articles.add(index + 1, article)
        }

        // The TextView flag passed here is true exactly when origin is ArticleOrigin.TextView.
        AppContext.current().navigationRouter.openArticleDetail(destination ?: activityAsMain?.router, sourceLang, origin,
            origin == ArticleOrigin.TextView, false, article, viewModel.pdfController, articles)
    }

    /**
     * Does nothing when no popup presenter exists. Otherwise it fills a new popup with a themed
     * comments-thread view, sizes and centres it, and then loads the thread into it.
     */
    fun showCommentsPopup(article: Article, comment: Comment) {
        viewModel.nativeFlowController?.apply {
            createPopup(article, null).run {
                val popupContentView = CommentsThreadView(ThemedContext(context, R.style.Theme_Pressreader_Light_DarkActionBar), null)
                contentView = popupContentView
                popupContentView.setListener(CommentsThreadCallback(this))

                // On tablets the width is the smaller of 700dp and the shorter screen side, so the
                // popup fits in either orientation. On phones it fills the screen.
                if (DeviceUtils.isTablet()) {
                    val size = DeviceUtils.getScreenSize(context)
                    val minSide = min(size.x, size.y)
                    width = min(DeviceUtils.dpToPx(700), minSide)
                    height = ViewGroup.LayoutParams.WRAP_CONTENT

                } else {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }

                // The !! throws if the context resolves to no activity. The popup is centred over
                // the activity's content view.
                showAtLocation(NavigationRouter.RouterLookup.getActivity(context)!!.findViewById<View>(android.R.id.content), Gravity.CENTER, 0, 0)

                // Captured before the view's apply block, where service would name the view's own
                // property.
                val popupService = service
                popupContentView.apply {
                    service = popupService
                    this.article = article

                    applyDefaults()
                }

                // Adding the subscription to the view's subscriptions ties the load to that view.
                // Results are delivered on the main thread to ThreadLoadCallback, together with
                // the comment that was clicked.
                popupContentView.subscriptions.add(
                    CommentsRepository.loadComments(popupService, article)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(ThreadLoadCallback(popupContentView, comment), CommentsErrorHandler(1, popupContentView))
                )
            }
        }
    }

    /**
     * Offers a "show original" entry only when the top fragment is a TranslationSource and an
     * article is given. The article must also be translated into another language, or the flow
     * must be in TextView mode; otherwise the picker gets a null from-language.
     */
    fun showTranslationDialog(article: Article?) {
        var fromLanguage: Language? = null
        val fragment = topBaseFragment
        if (fragment is TranslationSource && article != null) {
            val from = article.subtitle
            val to = fragment.translatedLanguageIso

            if ((to != null && to != from) || getCurrentMode() == ArticleOrigin.TextView) {
                // The article's subtitle is used as the language code. For "fr" under an English
                // default locale the title becomes "French" followed by the show-original string
                // in brackets.
                val title = Locale(from).displayName
                val value = String.format(" (%s)", getString(R.string.show_original))
                fromLanguage = Language(from, title + value, arrayOf<String>())
            }
        }

        TranslationLanguagePicker(context, fromLanguage).apply {
            themeId = R.style.Theme_Pressreader_Info_Dialog_Alert
            this.article = article
            mode = getCurrentMode()
            source = serviceInfo

            listener = TranslationPickerListener(this@FlowRouterFragment, article, fromLanguage)
        }.showLanguageDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The popup always sees the result first, whatever the request code.
        viewModel.nativeFlowController?.popup?.onActivityResult(requestCode, resultCode, data)

        // A result with a data URI for request 30001 goes to the add-comment view of the top
        // fragment, if that view is an AddCommentView.
        if (requestCode == 30001 && data != null && data.data != null) {
            val currentFragment = topBaseFragment
            val commentView = currentFragment?.view?.findViewById<View?>(R.id.add_comment_view)
            if (commentView is AddCommentView) {
                commentView.setImage(data.data)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The cast throws if the global instance is not this Dagger component. This must happen
        // before any use of viewModel.
        viewModelFactory = (GlobalInstanceHolder.GlobalInstance.getInstance() as DaggerViewModelComponent.ViewModelComponentImpl).viewModelFactoryProvider.get()

        // The quick flow counts as closed when a child view is created with exactly one back-stack
        // entry left, or when a destroyed fragment leaves no children.
        addBackStackListener(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentViewCreated(fm: FragmentManager, f: Fragment, v: View, savedInstanceState: Bundle?) {
                if (childFragmentManager.backStackEntryCount == 1) {
                    viewModel.quickFlowListener?.onQuickFlowClosed()
                }
            }

            override fun onFragmentDestroyed(fm: FragmentManager, f: Fragment) {
                if (getChildFragments().isEmpty()) {
                    viewModel.quickFlowListener?.onQuickFlowClosed()
                }
            }
        })

        // A new presenter is built on every attach, replacing any earlier one in the view model.
        viewModel.nativeFlowController = ArticlePopupPresenter(context)
        viewModel.nativeFlowController?.host = object : ArticlePopupPresenter.ArticlePopupHost {

            // The popup reads the top flow's feed source, so it follows whichever flow is newest.
            override fun getSharedObject(): Any? = getTopFlowFragment()?.flowAdapter?.feedSource

            override fun getMode(): ArticleOrigin? = getTopFlowFragment()?.getCurrentMode()

            // Sharing from the popup opens the translation language picker for the article.
            override fun onShare(anchor: View, article: Article) {
                showTranslationDialog(article)
            }

            override fun onImageSelected(searchParams: SearchQuery) {
                pushFragment(SearchFragment(currentService, searchParams))
            }

            override fun onRemove(article: Article?) {
                viewModel.quickFlowListener?.onArticleSelected(article, false, true)
                // In PelriDor, removing an article also reopens the flow with no article and
                // clears the back stack.
                if (mode == ArticleOrigin.PelriDor) {
                    openArticle(null, false, false)
                }
            }

            // Redraws every child: flows refresh their whole list and articles update their text.
            override fun onTextSelected(articleId: String) {
                for (fragment in getChildFragments()) {
                    if (fragment is FlowFragment) {
                        fragment.recyclerView?.adapter?.notifyDataSetChanged()
                    } else if (fragment is ArticleFragment) {
                        fragment.articleView?.let { view ->
                            view.updateText()
                        }
                    }
                }
            }

            override fun onSave(article: Article) {
                // The config flag takes precedence; otherwise non-PelriDor modes with a known
                // origin open the article's issue, and the rest open the article and close the
                // flow.
                if (viewModel.config.reading.openIssuesOnSave) {
                    pageController.showIssuesForContext(this@FlowRouterFragment.context)
                } else if (getCurrentMode() != ArticleOrigin.PelriDor && getCurrentMode() != null) {

                    // The first four characters of the issue id become the name, and the whole id
                    // is parsed as the date. substring throws for a non-empty id shorter than four
                    // characters.
                    val issue = article.issue
                    val date = issue?.id

                    val titleObject = NewspaperInfo().apply {
                        name = if (!TextUtils.isEmpty(date)) date!!.substring(0, 4) else null
                        this.date = Issue.parseIssueDate(date)
                        editionCode = article.displayTitle
                    }
                    // The as? cast form here still throws ClassCastException if the activity is
                    // not a SleepAwareActivity; only null passes through.
                    val host = NavigationRouter.RouterLookup.getActivity(this@FlowRouterFragment.context) as SleepAwareActivity?
                    val options = OpenIssueController.OpenOptions(titleObject).apply {
                        showOnStart = true
                        isFreePreview = true
                        isLocked = true
                        isOffline = true
                    }

                    OpenNewspaperHelper.downloadAndOpen(host, options, null)
                } else {
                    openArticle(article, false, true)
                }
            }
        }

        // Installed as the view model's flow listener at the end of onAttach, so child screens
        // reach routing through it.
        val popupPresenter = object : CommentsListener2 {
            override fun openNewspaper(newspaperInfo: NewspaperInfo) {
                // Opens the issue as a free preview shown on start, without the locked and offline
                // flags that onSave sets.
                val host = NavigationRouter.RouterLookup.getActivity(context) as SleepAwareActivity?
                val options = OpenIssueController.OpenOptions(newspaperInfo).apply {
                    showOnStart = true
                    isFreePreview = true
                }
                OpenNewspaperHelper.downloadAndOpen(host, options, null)
            }

            override fun onArticleClicked(article: Article) {
                // The null destination makes showArticle use the activity's router.
                showArticle(null, article, null, getCurrentMode(), false)
            }

            override fun onFlowEnded() {
                viewModel.quickFlowListener
            }

            // Offline, a long toast is shown and nothing else happens. Online, the request is
            // forwarded only when a specific comment was clicked.
            override fun onCommentsClicked(article: Article, comment: Comment?) {
                val isConnected = NetworkUtils.isConnected()
                if (!isConnected) {
                    val message = AppContext.current().appContext.getString(R.string.error_problem_internet_connection)
                    Toast.makeText(this@FlowRouterFragment.context, message, Toast.LENGTH_LONG).show()
                }

                if (isConnected && comment != null) {
                    viewModel.quickFlowListener?.onCommentsRequested(article, comment)
                }
            }

            override fun onBackClicked() {
                navigateBack(this@FlowRouterFragment)
            }

            override fun onHomeFeedSectionClicked(homeFeedSection: HomeFeedSection) {
                // Types 0, 4 and 6 open a home-feed section, the first two with a fixed tag. Type
                // 7 opens a profile feed, and other types are ignored.
                when (homeFeedSection.type) {
                    0 -> pageController.openHomeFeedSection(this@FlowRouterFragment, homeFeedSection, "topnews")
                    4 -> pageController.openHomeFeedSection(this@FlowRouterFragment, homeFeedSection, "readerschoice")
                    6 -> pageController.openHomeFeedSection(this@FlowRouterFragment, homeFeedSection)
                    7 -> {
                        // The part after the first underscore is the profile id: "profile_42"
                        // yields 42. Ids with no underscore or a non-numeric part throw.
                        val split = homeFeedSection.id.split("_").toTypedArray()
                        val feedSource = ProfileFeed(currentService, ProfileDescriptor(split[1].toLong(), homeFeedSection.title))
                        val bookmarksFragment = BookmarksFragment().apply {
                            arguments = bundleOf(
                                "hasBackNavigation" to true,
                                "profile" to null,
                                "selected_collection" to null,
                                "collections" to null,
                            )
                        }

                        // Pushed before its adapter and title are set. The feed, the toolbar or
                        // plain title, and the list adapter are then all filled from the profile
                        // feed.
                        pushFragment(bookmarksFragment)
                        bookmarksFragment.flowAdapter = bookmarksFragment.createAdapter(feedSource)
                        if (bookmarksFragment.isNewLayout) {
                            bookmarksFragment.mToolbarTitle.text = feedSource.monitor.title.toString()
                            bookmarksFragment.updateToolbar()
                        } else {
                            bookmarksFragment.setTitle(feedSource.monitor.title.toString())
                        }
                        bookmarksFragment.recyclerView?.adapter = bookmarksFragment.flowAdapter
                    }
                    else -> {}
                }
            }

            override fun onStateChanged(oldState: Boolean) {
                viewModel.quickFlowListener
            }

            override fun onShowIssues() {
                pageController.showIssuesForContext(context)
            }

            override fun onPageSetClicked(pageSet: CollectionItem, anchor: View) {
                viewModel.nativeFlowController?.showPopupForObject(pageSet, anchor)
            }

            // A menu tap anchors the popup to the tapped view; the options action uses no anchor.
            // The final flag differs between the two.
            override fun onMenuClicked(view: View?, article: Article) {
                viewModel.nativeFlowController?.showPopup(0, 0, view, article, true)
            }

            override fun onArticleOptionsClicked(article: Article) {
                viewModel.nativeFlowController?.showPopup(0, 0, null, article, false)
            }

            override fun onArticleOpenRequested(article: Article) {
                // Opened through the dialog router rather than the activity's router.
                pageController.openArticle(dialogRouter, article)
            }

            override fun onArticlePreviewClicked(article: Article) {
                // Each preview pushes a new flow fragment configured with the article.
                pushFragment(ArticleFlowFragment().apply { flowConfig = article })
            }

            override fun onOpenInLibrary(article: Article, origin: String?) {
                viewModel.nativeFlowController?.openArticleInLibrary(article, origin, false)
            }
        }
        viewModel.flowListener = popupPresenter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels any newspaper downloads or opens still pending through the helper before
        // releasing the disposables.
        OpenNewspaperHelper.cancelAll()
        disposables.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A LayoutChangeListener bound to this fragment sees every layout change of the root view.
        view.addOnLayoutChangeListener(LayoutChangeListener(this))
    }

    companion object {

        @JvmStatic
        fun navigateBack(fragment: FlowRouterFragment) {
            // Both branches call handleBack. Back therefore works whenever more than one entry is
            // stacked, or whenever hasBackNavigation is true. With one entry or none and
            // hasBackNavigation false, the call is ignored.
            if (fragment.childFragmentManager.backStackEntryCount > 1) {
                fragment.handleBack()
            } else if (fragment.hasBackNavigation) {
                fragment.handleBack()
            }
        }
    }

}
