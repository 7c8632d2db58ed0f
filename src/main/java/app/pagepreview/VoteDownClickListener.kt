package app.pagepreview

import android.view.View
import app.article2.Article
import io.reactivex.disposables.CompositeDisposable

/** The vote bar's down button: votes the article down, unless the user's vote is already down. */
class VoteDownClickListener(
    private val controller: VoteBarController,
    private val article: Article,
    private val disposables: CompositeDisposable
) : View.OnClickListener {

    override fun onClick(v: View?) {
        if (article.rank == -1) return
        controller.submitVote(article, -1, disposables)
    }
}
