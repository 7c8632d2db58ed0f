/*
 * Error callback that sends a ThrowableLogState email; the value must be a Throwable or the cast
 * throws.
 */
package feedback

import android.content.Context

class FeedbackOnError(private val context: Context) : (Any?) -> Unit {
    override fun invoke(exception: Any?) {
        FeedbackEmail.sendFeedbackEmail(
            context,
            FeedbackEmail.LogState.ThrowableLogState(exception as Throwable)
        )
    }
}
