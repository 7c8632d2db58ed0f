package app.mylibrary

import app.core.OrderHelper
import app.gallery.SleepAwareActivity
import io.reactivex.functions.Consumer
import timber.log.Timber

/**
 * A failure while waiting for an issue to load: the progress closes and the callback hears what
 * was known before the wait (ready or not), so the open goes on without the pages.
 */
class OpenIssueErrorConsumer(
    val controller: OpenIssueController,
    val callback: OrderHelper.BooleanCallback?,
    val context: SleepAwareActivity,
    val ready: Boolean
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.e(error)
        controller.dismissProgress()
        controller.pendingCallback = null
        if (!context.isFinishing) callback?.onResult(ready)
    }
}
