package app.flow.listeners

import androidx.lifecycle.ViewModel
import app.article3.SmartPopupWindow
import app.pagepreview.LayoutSize
import app.settings3.AppConfig
import app.state.PlaybackDirection
import pdf.PdfDocumentController as ArticleActionHandler
import app.article2.Article
import com.evsanor.pressreader.android.reading.nativeflow.ArticlePopupPresenter
import app.comments2.ArticleAdapter
import pdf.PdfDocumentController

class ArticlePreviewViewModel(val articlePreviewLayoutManager: LayoutSize, val appConfiguration: AppConfig) : ViewModel() {
    var readerState: PlaybackDirection? = null
    var subscriptions: ArticleActionHandler? = null
    var nativeFlowController: ArticlePopupPresenter? = null
    var pendingTask: ArticleAdapter? = null
    var article: Article? = null
    var downloadManager: SmartPopupWindow? = null

    /** The reader's listener of this quick flow; the reader sets it as its flow state's listener. */
    var quickFlowListener: QuickFlowListener? = null

    var listener: QuickFlowListener?
        get() = quickFlowListener
        set(value) {
            quickFlowListener = value
        }

    /** What the flow's screens ask of the router that holds them (set by the router). */
    var flowListener: flowapi.CommentsListener2? = null

    /** The reader's page images, which the flow's article lists draw with. */
    var pdfController: PdfDocumentController? = null

    val pdfDocumentController: PdfDocumentController?
        get() = pdfController

    /** The layout of the article blocks, for the lists and the article screen. */
    val readingSession: LayoutSize
        get() = articlePreviewLayoutManager

    val config: AppConfig
        get() = appConfiguration

    /**
     * Detaches the listeners and disposes the presenter's subscriptions, so nothing calls back
     * after the view model is torn down; a null presenter is skipped.
     */
    override fun onCleared() {
        nativeFlowController?.let {
            it.host = null
            it.subscriptions.dispose()
            it.popup?.listener = null
        }
    }
}
