package com.evsanor.pressreader.android.flow.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import app.article2.Article
import app.article3.ArticleOrigin
import app.articledetails.BaseController
import app.comments2.ArticleAdapter
import app.di.AppComponent3
import app.flow.listeners.ArticlePreviewViewModel
import app.flow.listeners.NavigationClickListener
import app.menu.StorageItem
import com.evsanor.nationalpost.android.R
import globals.DaggerViewModelComponent
import globals.GlobalInstanceHolder
import pelridor.ArticleListener

/**
 * Base of the article flow screens that a [FlowRouterFragment] pushes (a home feed section,
 * similar stories, bookmarks, search results): a collapsing header over the toolbar and the list
 * of articles. Each screen names the origin its articles are reported under.
 */
abstract class FlowFragment : BaseController() {

    var recyclerView: RecyclerView? = null

    /**
     * The list's adapter, once the screen has built it from its feed.
     */
    var flowAdapter: ArticleAdapter? = null

    /**
     * Article clicks of the list open the article through the router that holds this screen.
     */
    val mArticleListener: ArticleListener = object : ArticleListener {
        // The screen's openArticle: the listener's own openArticle (a callback that does nothing) would shadow it.
        override fun onArticleClick(article: Article, comment: app.activity.Comment?) {
            this@FlowFragment.openArticle(article)
        }

        override fun openArticleDetails(article: Article) {
            this@FlowFragment.openArticle(article)
        }
    }

    /**
     * The origin the screen's articles are reported and opened under.
     */
    abstract fun getCurrentMode(): ArticleOrigin?

    fun articleListener(): ArticleListener = mArticleListener

    /**
     * The items of the screen's menu; a screen adds its own to these.
     */
    open fun createMenuItems(): ArrayList<StorageItem> = ArrayList()

    fun getMenuItems(): ArrayList<StorageItem> = createMenuItems()

    fun toolbarContent(): View = requireView().findViewById(R.id.toolbar_content)

    fun toolbarHeader(): TextView = requireView().findViewById(R.id.toolbar_header)

    fun toolbarBackButton(): View = requireView().findViewById(R.id.toolbar_back)

    fun leftToolbarButton(): View = requireView().findViewById(R.id.toolbar_left_button)

    fun rightToolbarButton(): View = requireView().findViewById(R.id.toolbar_right_button)

    /** The line under the flow's toolbar. */
    val toolbarDivider: View
        get() = requireView().findViewById(R.id.toolbar_extender)

    /** The line above the list. */
    val separatorView: View
        get() = requireView().findViewById(R.id.flow_separator)

    /** The block holding the list (in a vertical LinearLayout; the bookmarks screen centres it). */
    val contentLayout: View
        get() = requireView().findViewById(R.id.flow_content)

    /** The list's loading indicator. */
    val loadingView: View
        get() = requireView().findViewById(R.id.flow_loading)

    /** Whether articles can be listened to (the radio is not turned off for the app). */
    fun isListenEnabled(): Boolean = !AppComponent3.current().getAppConfiguration().restrictions.radioDisabled

    /**
     * Sets the flow's toolbar up: its title line, the back button (back through the router) and
     * the search button.
     */
    fun initToolbar() {
        updateToolbar()
        requireView().findViewById<View>(R.id.toolbar_back)?.setOnClickListener { navigateBack() }
        requireView().findViewById<View>(R.id.search)?.setOnClickListener(NavigationClickListener(this))
    }

    /** Back through the router that holds this screen (its toolbar's back button). */
    fun navigateBack() {
        val router = routerFragment
        if (router is FlowRouterFragment) FlowRouterFragment.navigateBack(router) else router?.handleBack()
    }

    /** The search field of the flow's toolbar, which the search results screen shows. */
    fun searchView(): SearchView = requireView().findViewById(R.id.flow_search_view)

    /** The title block of the collapsing header. */
    fun titleContainer(): View = requireView().findViewById(R.id.title_holder)

    /**
     * What the flow's article lists draw with, as the router's reader set it up: its page images
     * (pdfDocumentController) and the article blocks' layout (readingSession). The navigation
     * also opens flow screens in the main router (a home feed section, similar stories): there no
     * reader is open, and the screen's own state has the layout and no page images.
     */
    fun readerState(): ArticlePreviewViewModel = (routerFragment as? FlowRouterFragment)?.viewModel
        ?: ViewModelProvider(this, (GlobalInstanceHolder.GlobalInstance.getInstance() as DaggerViewModelComponent.ViewModelComponentImpl)
            .viewModelFactoryProvider.get())[ArticlePreviewViewModel::class.java]

    fun getToolbarPanel(): View = requireView().findViewById(R.id.article_flow_appbar)

    /**
     * The "translated into" line shown under the toolbar while the articles are translated.
     */
    fun getTranslationPanel(): View = requireView().findViewById(R.id.translation_panel)

    fun setTitle(title: String?) {
        toolbarHeader().text = title
        updateToolbar(title)
    }

    /**
     * Shows the toolbar's title line only while it has a title.
     */
    fun updateToolbar(title: String? = null) {
        val header = toolbarHeader()
        if (title != null) {
            header.text = title
        }
        header.visibility = if (header.text.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    /**
     * Finds the list and gives it a vertical layout; safe to call again.
     */
    fun initContentViews() {
        val list = requireView().findViewById<RecyclerView>(R.id.article_flow_recycler_view)
        if (list.layoutManager == null) {
            list.layoutManager = LinearLayoutManager(list.context)
        }
        recyclerView = list
    }

    private fun openArticle(article: Article) {
        val router = routerFragment
        if (router is FlowRouterFragment) {
            router.showArticle(null, article, null, getCurrentMode(), false)
        } else {
            pageController.openArticleView(router, article)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.article_flow_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initContentViews()
        initToolbar()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        recyclerView = null
    }
}
