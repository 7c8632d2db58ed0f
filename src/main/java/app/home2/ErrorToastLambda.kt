/*
 * Error callback that restores the article's feed item and then shows a short network error toast
 * for any throwable, including null.
 */
package app.home2

import android.widget.Toast
import app.article2.Article
import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Lambda

class ErrorToastLambda(private val owner: HomeFeedFragment, private val article: Article) : Lambda<Unit>(1), Function1<Throwable?, Unit> {
    override fun invoke(p1: Throwable?) {
        owner.updateArticleItem(article)
        // requireContext throws if the fragment is not attached.
        Toast.makeText(owner.requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show()
    }
}
