package app.comments4

import app.article2.Article
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import app.di.AppComponent3 as AppComponent

class CommentsListenerAdapter(private val fragment: CommentsDialogFragment) :
    CommentsThreadView.CommentsListener {
    /**
     * An empty thread for a reader who may not comment yet: the sign-in opens.
     */
    override fun onNoComments() {
        AppComponent.current().navigationController.openLogin(
            fragment.requireContext()
        )
    }

    /**
     * The thread's comment count (carried in the article's priority) stays with the article the
     * dialog shows.
     */
    override fun onArticleUpdated(article: Article) {
        fragment.article = article
    }

    /**
     * Closes the whole dialog when the comments view asks to be dismissed.
     */
    override fun dismiss() {
        fragment.dismiss()
    }
}
