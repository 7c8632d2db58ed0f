/*
 * Adapts ArticleNativeFlow to an article fragment: the constructor hands over the details-view
 * provider and the list loader, and wraps the reader config and reader state providers in lambdas
 * that cast their values to ArticleToolsBlock and AnimatedPagePreview, or null. Click callbacks
 * forward to the fragment's pageController with its dialogRouter. A translation change refreshes
 * the fragment's cached article view, notifies the base flow, and on success replaces the article
 * in the loader.
 */
package app.article

import app.core.Resource
import app.ui.binding.ListBinding
import app.article2.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import com.evsanor.pressreader.android.reading.nativeflow.ArticleNativeFlow
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import feed.ArticleListLoader
import com.evsanor.pressreader.android.reading.nativeflow.views.AnimatedPagePreview
import com.evsanor.pressreader.android.reading.nativeflow.views.ArticleToolsBlock

class ArticleActionsListener (
    override val fragment: ArticleFragment,
    detailsViewProvider: DetailsViewProvider,
    readerConfigProvider: ReaderConfigProvider,
    articleListLoader: ArticleListLoader,
    readerStateProvider: ReaderStateProvider,
): ArticleNativeFlow (
    fragment = fragment,
    articleDetailsView = detailsViewProvider,
    articleToolsBlock = { readerConfigProvider() as ArticleToolsBlock? },
    listener = articleListLoader,
    animatedPagePreview = { readerStateProvider() as AnimatedPagePreview? },
)  {

    override fun onArticleMore(article: Article) {
        fragment.pageController.openArticle(fragment.dialogRouter, article)
    }

    override fun onArticleSave(article: Article) {
        fragment.pageController.openArticleView(fragment.dialogRouter, article)
    }

    override fun onSectionClick(section: HomeFeedSection) {
        fragment.pageController.openHomeFeedSection(fragment.dialogRouter, section)
    }


    override fun onTranslationStateChanged(resource: Resource<Boolean>, article : Article) {

        // The cached view may be missing, so it is found in the pager by the article's rootName
        // tag; the cast assumes fragment.binding is a ListBinding.
        if (fragment.articleView == null) {
            val articleView = (fragment.binding as ListBinding).contentBinding.viewPager.findViewWithTag<ArticleDetailsView>(article.rootName)
            fragment.articleView = articleView
        }

        fragment.articleView?.setTranslationBadge(resource)
        fragment.articleView?.setMode(mode = fragment.mode)

        // This runs for every resource state, including loading and failure.
        onArticleUpdated(article)

        // Only a successful translation replaces the loader's copy, so loading or failed states
        // leave the list unchanged.
        if (resource is Resource.Success) {
            fragment.viewModel.provider.replaceArticle(article)
        }

    }

}
