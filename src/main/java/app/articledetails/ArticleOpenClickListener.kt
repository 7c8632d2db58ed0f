/*
 * Click handler that shows the owner fragment's article through its presenter, if one is set.
 */
package app.articledetails

import android.view.View

class ArticleOpenClickListener(val owner: ArticleDetailsFragment) : View.OnClickListener {

    override fun onClick(v: View?) {
        owner.articlePresenter?.also { it.showArticle(owner.viewModel.article) }
    }
}
