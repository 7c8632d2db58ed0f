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
        return fragment.articleView
    }
}
