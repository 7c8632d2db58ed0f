package app.pagepreview

import android.view.View
import app.article2.Article
import io.reactivex.disposables.CompositeDisposable

/** The vote bar's up button: votes the article up, unless the user's vote is already up. */
class VoteUpClickListener(
    private val controller: VoteBarController,
    private val article: Article,
    private val disposables: CompositeDisposable
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (article.rank == 1) return
        controller.submitVote(article, 1, disposables)
    }
}
