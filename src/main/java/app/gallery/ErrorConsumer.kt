/*
 * An Rx consumer. For id 0 it logs the received Throwable through the root logger under the
 * NewspaperView's log tag; for any other id it passes the value to subject, called as a function.
 */
package app.gallery

import io.reactivex.functions.Consumer as ValueConsumer
import com.evsanor.pressreader.android.NewspaperView
import logging.Logger2

class ErrorConsumer(
        private val id: Int,
        private val subject: Any
): ValueConsumer<Any?> {

    override fun accept(value: Any?) {
        if (id == 0) {
            with(subject as NewspaperView) {
                val error = value as Throwable?
                val logger = Logger2.root
                // The tag is set before logging so that the entry carries this view's tag.
                logger.tag(logTag)
                logger.log(error)
            }
        } else {
            (subject as (Any?) -> Any?).invoke(value)
        }
    }
}
