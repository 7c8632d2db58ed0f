/*
 * Runs the detail screen for one article. The fragment stores the article in its view model on
 * attach. If the article has fewer links than sections, it also fetches articles by section id in
 * the background. Once the layout exists, it builds an ArticleDetailsView, wraps it in an
 * ArticleNativeFlow presenter and shows the view model's article. While resumed, it reloads images
 * when the view model emits UpdateArticle. onDestroyView detaches the presenter and drops it, so
 * each new view gets a fresh one.
 */
package app.articledetails

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.di.AppComponentFactory
import app.di.AppComponent3
import app.article2.Article
import app.article2.HomeFeedItem
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.ArticleNativeFlow
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock
import app.core.Resource
import app.mylibrary.OpenNewspaperHelper
import feed.ArticlesParser
import io.reactivex.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Shows a single [Article] in an [ArticleDetailsView].
 */
class ArticleDetailsFragment : BaseController() {

    /**
     * Only read in onAttach, which copies it into the view model. A re-created fragment starts
     * with this null, so later code reads viewModel.article instead.
     */
    var article: Article? = null

    companion object {
        /** The details screen of [article]. */
        @JvmStatic
        fun newInstance(article: Article?): ArticleDetailsFragment = ArticleDetailsFragment().apply { this.article = article }
    }

    @Inject
    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var articleDetailsView: ArticleDetailsView
    /**
     * Built in onViewCreated and cleared in onDestroyView. Outside that span it is null, and the
     * safe calls on it do nothing.
     */
    var articlePresenter: ArticleNativeFlow? = null
    internal val viewModel by viewModels<ArticleDetailsViewModel>(factoryProducer = { viewModelProvider })

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Hands the result to the presenter's popup, if a presenter and popup exist.
        articlePresenter
            ?.articleActions
            ?.popup
            ?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Must run before viewModel is first used, because the viewModels delegate reads
        // viewModelProvider.
        AppComponentFactory.component?.inject(this)
        // With a null article nothing is stored, and viewModel.article keeps whatever value it
        // already had.
        article?.also {
            viewModel.article = it
            // Load the sections that have no matching article yet
            if ((it.links?.size ?: 0) < (it.sections?.size ?: 0)) viewModel.run {
                // The parsed result is not used. Success only emits UpdateArticle, errors go to
                // ErrorLogHandler, and the disposable is held by the view model so onCleared
                // disposes it.
                repository
                    .requestByIds(
                        requestedArticles = HashSet<String>().apply {
                            // Example: 2 links and 3 sections send the ids of all 3 sections.
                            // Duplicate ids collapse in the set, and sections without an id are
                            // skipped. Every section must be a HomeFeedItem or the cast throws.
                            it.sections.forEach { section -> (section as HomeFeedItem).id?.let(::add) }
                        },
                        urlParams = repository.getRequestParams()
                    )
                    .map(ArticlesParser<List<Article>>(it))
                    .subscribeOn(Schedulers.io())
                    .subscribe({ setEffect(AccountDetailsEvent.UpdateArticle) }, ErrorLogHandler)
                    .let(disposables::add)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment's container receives the returned view.
        return inflater.inflate(R.layout.article_view, container, false)
    }

    override fun onDestroyView() {
        articleDetailsView.release()
        // Clears the presenter's listener, host and popup menu controller and disposes its
        // subscriptions, so they no longer point at this fragment or its view. cancelAll runs only
        // when a presenter exists.
        articlePresenter?.let { presenter ->
            OpenNewspaperHelper.cancelAll()
            presenter.articleDetailsView()?.listener = null
            presenter.articleActions?.run {
                host = null
                subscriptions.dispose()
                popup?.menuController = null
            }
        }
        articlePresenter = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // When the design setting is off, the card is flattened: padding views hidden, full width,
        // no top or bottom margin, square corners. Every lookup is nullable, so layouts missing a
        // view are left as they are.
        if (!AppComponent3.current().getAppConfiguration().design.articleCollapseWrapper) {
            val paddingLeft = view.findViewById<View?>(R.id.article_card_view_padding_left)
            val paddingRight = view.findViewById<View?>(R.id.article_card_view_padding_right)
            val cardView = view.findViewById<CardView?>(R.id.article_card_view_wrapper)
            paddingLeft?.visibility = View.GONE
            paddingRight?.visibility = View.GONE
            cardView?.run {
                layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
                layoutParams
                    ?.let { it as? ViewGroup.MarginLayoutParams }
                    ?.topMargin = 0
                layoutParams
                    ?.let { it as? ViewGroup.MarginLayoutParams }
                    ?.bottomMargin = 0
                radius = 0f
            }
        }

        // The toolbar and bottom bar lookups are not nullable, so the layout must contain both.
        articleDetailsView = ArticleDetailsView(
            requireContext(),
            null,
            view.findViewById<Toolbar>(R.id.toolbar),
            view.findViewById<View>(R.id.bottom_toolbar),
            this
        )
        view.findViewById<FrameLayout>(R.id.root_frame_view).addView(articleDetailsView)
        // Posted, so toolbar setup runs later from the view's message queue rather than inside
        // onViewCreated.
        articleDetailsView.post(ToolbarSetup(this, view))
        view.findViewById<View?>(R.id.background_view)?.setOnClickListener(
            ClickDispatcher(0, this)
        )
        view.findViewById<AnimatedPagePreview?>(R.id.page_preview)?.setOnClickListener(
            ArticleOpenClickListener(
                this
            )
        )
        // View lookups are passed as lambdas, so the presenter resolves them when it calls them.
        // The overrides route more, section and save actions to pageController with dialogRouter.
        articlePresenter = object : ArticleNativeFlow(
            fragment = this,
            articleDetailsView = { articleDetailsView },
            articleToolsBlock = { view.findViewById<ArticleToolsBlock>(R.id.article_tools_block) },
            listener = null,
            animatedPagePreview = { view.findViewById<AnimatedPagePreview>(R.id.page_preview) }
        ) {
            override fun onArticleMore(article: Article) {
                pageController.openArticle(dialogRouter, article)
            }

            override fun onSectionClick(section: HomeFeedSection) {
                pageController.openHomeFeedSection(dialogRouter, section)
            }

            override fun onArticleSave(article: Article) {
                pageController.openArticleView(dialogRouter, article)
            }

            override fun onTranslationStateChanged(resource: Resource<Boolean>, article: Article) {
                // Qualified because the presenter object itself has an articleDetailsView member.
                this@ArticleDetailsFragment.articleDetailsView.setTranslationBadge(resource)
                articlePresenter?.onArticleUpdated(article)
            }
        }
        val effects = viewModel.effects
        val lifecycleOwner = viewLifecycleOwner
        // Bound to viewLifecycleOwner, so collection ends with the view. It runs only while
        // RESUMED, and collectLatest cancels an unfinished handleEffect when a newer effect
        // arrives.
        lifecycleOwner.lifecycleScope.launch {
            lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                effects.collectLatest { handleEffect(it) }
            }
        }
        // Requires viewModel.article to be set. It survives fragment re-creation, unlike the
        // article field.
        articlePresenter?.showArticle(viewModel.article)
    }

    private fun handleEffect(effect: AccountDetailsEvent) {
        // Only UpdateArticle, emitted after the onAttach fetch succeeds, triggers anything: an
        // image reload.
        if (effect == AccountDetailsEvent.UpdateArticle) {
            articleDetailsView.loadImages()
        }
    }
}
