/*
 * Success callback that sends the email for the emitted value, which must be a
 * FeedbackEmail.LogState.
 */
package feedback

import android.content.Context

class FeedbackOnSuccess(private val context: Context) : (Any?) -> Unit {
    override fun invoke(state: Any?) {
        FeedbackEmail.sendFeedbackEmail(context, state as FeedbackEmail.LogState)
    }
}
