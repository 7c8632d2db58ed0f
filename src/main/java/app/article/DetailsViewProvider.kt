package app.article

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView

class DetailsViewProvider(
    private val fragment: ArticleFragment,
) : (() -> ArticleDetailsView?) {


    /**
     * Returns the cached view, which is null until a translation lookup sets it or after a service
     * change clears it.
     */
    override fun invoke(): ArticleDetailsView? {
        // Before the pager's first layout the shown page had no view to find: it is looked up now.
        return fragment.articleView ?: fragment.viewModel.articles.getOrNull(fragment.viewModel.currentIndex)
            ?.let { fragment.articleBinding.viewPager.findViewWithTag<ArticleDetailsView>(it.getRootName()) }
            ?.also { fragment.articleView = it }
    }
}
