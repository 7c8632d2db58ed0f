package app.flow.listeners

import androidx.lifecycle.ViewModel
import app.article3.SmartPopupWindow
import app.di.AppComponent3
import app.pagepreview.LayoutSize
import app.settings3.AppConfig
import app.state.PlaybackDirection
import app.menu.ArticleActionHandler
import app.article2.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import app.comments2.ArticleAdapter

class ArticlePreviewViewModel(val articlePreviewLayoutManager: LayoutSize, val appConfiguration: AppConfig) : ViewModel() {
    var readerState: PlaybackDirection? = null
    var subscriptions: ArticleActionHandler? = null
    var nativeFlowController: ArticlePopupPresenter? = null
    var pendingTask: ArticleAdapter? = null
    var loadingTranslation: Article? = null
    var downloadManager: SmartPopupWindow? = null
    /**
     * Resolved once, when the view model is constructed.
     */
    val translationController = AppComponent3.current().translationController

    /**
     * Detaches the listeners and disposes the presenter's subscriptions, so nothing calls back
     * after the view model is torn down; a null presenter is skipped.
     */
    override fun onCleared() {
        nativeFlowController?.let {
            it.listener = null
            it.disposables.dispose()
            it.popup?.listener = null
        }
    }
}
