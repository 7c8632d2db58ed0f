/*
 * An RxJava consumer that uses an integer code to pick one of three actions. It can refresh the
 * newspaper render view after a true result, publish new radio data built from a navigation
 * result, or log an error and signal a comment view's handler. Each branch casts the emitted value
 * to the type it expects.
 */
package app.gallery

import app.article.model.Navigation
import app.radio3.RadioState
import app.radio3.RadioViewModel
import com.evsanor.pressreader.android.NewspaperView
import com.evsanor.pressreader.android.reading.nativeflow.comments.AddCommentView
import logging.Logger2
import io.reactivex.functions.Consumer
// `type` selects which action runs on `target`.
class ResultConsumer(
    private val type: Int,
    private val target: Any,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (type) {
            0 -> with(target as NewspaperView) {
                // A false value or a null issue skips the redraw. postInvalidate may be called off
                // the UI thread.
                if (t as Boolean && issue != null) {
                    renderView?.apply {
                        displayBox.scheduleRefresh()
                        postInvalidate()
                    }
                }
            }

            1 -> with(target as RadioViewModel) {
                buildItems()
                // buildItems runs before the new radio state is sent.
                sendAction(RadioState.NewRadioData(t as Navigation, playerController, playbackHelper, currentArticle))
            }

            else -> with(target as AddCommentView) {
                Logger2.log(t as Throwable)
                handler.sendEmptyMessage(200005)
            }
        }
    }
}
