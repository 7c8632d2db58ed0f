/*
 * A pager fragment whose state (list provider, opened article, current index) lives in
 * ArticlePagerViewModel, set up once in onAttach and reused by later instances. Each view wires a
 * RecyclerView adapter, an ArticleActionsListener presenter and a page-change callback, and starts
 * two collectors for the view model's state and effects. A page change reaches onPageChanged,
 * which looks up the shown page by tag and hands the article to the presenter. onDestroyView
 * undoes this wiring in reverse.
 */
package app.article

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.article2.Article
import app.article3.ArticleOrigin
import app.articledetails.BaseController
import globals.AppComponent
import app.download2.TranslationLanguages
import app.ui.binding.ContentBinding
import app.ui.binding.ListBinding
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import feed.ArticleListLoader
import kotlinx.coroutines.launch
import pdf.PdfDocumentController

/**
 * The articles of a list, one per page: the reader swipes from article to article, and the list
 * loads more as the end comes near. The router sets article, pdfDocument and listType and puts
 * the translation, mode, newspaper mode and popup key in the arguments.
 */
class ArticleFragment : BaseController() {

    var article: Article? = null
    var pdfDocument: PdfDocumentController? = null
    /**
     * Must be set before onAttach runs for a new view model and before every onViewCreated, or
     * reading it throws.
     */
    lateinit var listType: ArticleListLoader

    /** The page shown now; looked up by its article's root name when needed. */
    var articleView: ArticleDetailsView? = null

    /** Set when the service changed, so the next translation is shown on one article. */
    var singleArticleMode = false

    /**
     * Assigned in onCreateView; articleBinding reads through it, so neither can be used before the
     * view exists.
     */
    lateinit var binding: ListBinding
    val articleBinding: ContentBinding
        get() = binding.contentBinding

    lateinit var viewModel: ArticlePagerViewModel
    private var presenter: ArticleActionsListener? = null
    private val pages = PagesAdapter()
    private var pageChangeListener: PageChangeListener? = null

    /**
     * None when there are no arguments or the stored value is not an ArticleOrigin.
     */
    val mode: ArticleOrigin
        get() = arguments?.let { ModeBundle.getMode(it) as? ArticleOrigin } ?: ArticleOrigin.None

    private val translation: TranslationLanguages.Language?
        get() = arguments?.let { TranslationBundle.getTranslation(it) as? TranslationLanguages.Language }

    fun getCurrentMode(): ArticleOrigin = mode

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view-model factory is the one the article flow screens take from the app component.
        viewModel = ViewModelProvider(this, AppComponent.component.localeProvider.get())
            .get(ArticlePagerViewModel::class.java)
        // The view model outlives a recreated fragment (for example on rotation), so this guard
        // keeps the reader's position instead of resetting it to the opened article.
        if (!viewModel.isInitialized) {
            viewModel.provider = listType
            article?.let { viewModel.article = it }
            // indexOfFirst gives -1 when no article's name matches; maxOf turns that into 0, the
            // first page.
            viewModel.currentIndex = maxOf(0, listType.articles.indexOfFirst { it.getName() == article?.getName() })
            viewModel.isInitialized = true
            // The pager's first state: its collector shows the opened article (tools block bound).
            viewModel.setState(ArticleEvent2.ArticleInit(viewModel.articles))
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.article_pager, container, false) as LinearLayout
        binding = ListBinding(root, ContentBinding.bind(root.requireViewById(R.id.article_pager_content)), root.requireViewById(R.id.article_pager_footer))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val pager = articleBinding.viewPager
        pager.adapter = pages
        // Built before the adapter binds any page, because onBindViewHolder passes it to each page
        // as listener and as the source of the service.
        presenter = ArticleActionsListener(
            this,
            DetailsViewProvider(this),
            ReaderConfigProvider(binding),
            listType,
            ReaderStateProvider(binding),
        )
        PageChangeListener(this).also {
            pageChangeListener = it
            pager.registerOnPageChangeCallback(it)
        }
        view.findViewById<View?>(R.id.article_pager_toolbar)?.setOnClickListener(ClickHandler(0, this))
        val lifecycleOwner = viewLifecycleOwner
        // Launched in the view lifecycle's scope, so both collectors are cancelled when this view
        // is destroyed and restarted with the next one.
        lifecycleOwner.lifecycleScope.launch {
            ArticleStateCollector(lifecycleOwner, viewModel.state, this@ArticleFragment).collect()
        }
        lifecycleOwner.lifecycleScope.launch {
            TranslationStateCollector(lifecycleOwner, viewModel.effects, this@ArticleFragment).collect()
        }
        // The articles go into the adapter first: ViewPager2 ignores setCurrentItem while it has
        // no items and clamps the position to the item count. false jumps without a smooth scroll.
        setArticles(viewModel.articles)
        pager.setCurrentItem(viewModel.currentIndex, false)
    }

    override fun onDestroyView() {
        // Pages leaving the pager are released in onViewRecycled; the page on screen is released
        // here through articleView.
        pageChangeListener?.let { articleBinding.viewPager.unregisterOnPageChangeCallback(it) }
        pageChangeListener = null
        articleBinding.viewPager.adapter = null
        articleView?.release()
        articleView = null
        presenter = null
        super.onDestroyView()
    }

    fun setArticles(articles: List<Article>) {
        pages.articles = articles
        // Without a diff, every bound page is rebound against the new list.
        pages.notifyDataSetChanged()
    }

    /**
     * Shows the article now under the reader and lets the flow know.
     */
    fun onPageChanged(oldPosition: Int, newPosition: Int) {
        // A position past the list end changes nothing.
        val current = pages.articles.getOrNull(newPosition) ?: return
        // Matches the tag set in onBindViewHolder; it is null when that page has not been laid out
        // yet.
        articleView = articleBinding.viewPager.findViewWithTag(current.getRootName())
        presenter?.showArticle(current)
    }

    fun hideAdsAndShowToolbar() {
        view?.findViewById<View?>(R.id.article_pager_toolbar)?.visibility = View.VISIBLE
    }

    private inner class PagesAdapter : RecyclerView.Adapter<PageHolder>() {
        var articles: List<Article> = emptyList()

        override fun getItemCount(): Int = articles.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
            val page = ArticleDetailsView(parent.context, null, null, null, this@ArticleFragment)
            page.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            return PageHolder(page)
        }

        override fun onBindViewHolder(holder: PageHolder, position: Int) {
            val item = articles[position]
            // The tag lets onPageChanged find this page again by its article's root name.
            holder.page.tag = item.getRootName()
            holder.page.listener = presenter
            holder.page.show(item, presenter?.service, pdfDocument, translation, mode, null)
        }

        override fun onViewRecycled(holder: PageHolder) {
            // Frees the page's content once it is scrolled off and recycled, before it is bound to
            // another article.
            holder.page.release()
        }
    }

    private class PageHolder(val page: ArticleDetailsView) : RecyclerView.ViewHolder(page)
}
