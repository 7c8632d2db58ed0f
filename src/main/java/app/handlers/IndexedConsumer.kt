package app.handlers

import app.events.PageLoadState
import app.mylibrary.OpenIssueController
import io.reactivex.functions.Consumer

/**
 * Follows the loading of an issue that is being opened: once its library item is complete, the
 * controller's progress closes, the events stop, and the deferred callback hears the issue is
 * ready. The kind is the step of the open flow this consumer serves (1: waiting for the pages).
 */
class IndexedConsumer(val kind: Int, val controller: OpenIssueController) : Consumer<PageLoadState> {
    override fun accept(event: PageLoadState) {
        val state = controller.pendingState ?: return
        val item = controller.catalogProvider.get().findByIdAndDate(state.issueId, state.issueDate?.date)
        if (item == null || event.document !== item || !item.isComplete) return
        controller.dismissProgress()
        controller.subscription?.dispose()
        val callback = controller.pendingCallback
        controller.pendingCallback = null
        callback?.onResult(true)
    }
}
