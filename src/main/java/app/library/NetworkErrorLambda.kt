/*
 * Error handler for an article action: refreshes the article in the fragment, then shows a short
 * network-error toast using the fragment's context.
 */
package app.library

import android.widget.Toast
import app.article2.Article
import com.evsanor.nationalpost.android.R

class NetworkErrorLambda(
        private val viewModel: Article,
        private val fragment: MyLibraryFragment
) : Function1<Throwable, Unit> {

    override fun invoke(throwable: Throwable) {
        fragment.refreshArticle(viewModel)
        Toast.makeText(fragment.requireContext(), R.string.error_network_error, Toast.LENGTH_SHORT).show()
    }
}
