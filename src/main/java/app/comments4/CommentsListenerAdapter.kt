package app.comments4

import app.article2.Article
import com.evsanor.pressreader.android.reading.nativeflow.NativeFlowHost
import com.evsanor.pressreader.android.reading.nativeflow.comments.CommentsThreadView
import app.core.SuccessAdapter
import app.di.AppComponent3 as AppComponent

class CommentsListenerAdapter(private val f: CommentsDialogFragment) :
    CommentsThreadView.Listener {
    override fun openNavigation() {
        AppComponent.current().navigationController.navigate(
            f.requireContext()
        )
    }

    /**
     * Only a listener wrapped in SuccessAdapter whose owner is a NativeFlowHost works; any other
     * listener makes the casts throw.
     */
    override fun onArticleSelected(article: Article) {
        f.listener?.let {
            ((it as SuccessAdapter).owner as NativeFlowHost).articleNavigator.openArticle(article.rootId)
        }
    }

    /**
     * Closes the whole dialog when the comments view asks to be dismissed.
     */
    override fun dismiss() {
        f.dismiss()
    }
}
