/*
 * Receives the text of a SAX element and, depending on type, stores it in a MutableRef (type 0) or
 * parses it and emits the ParseResult to an ObservableEmitter (any other type).
 */
package app.handlers

import android.sax.EndTextElementListener
import app.core.MutableRef
import parsing.ParseResult
import parsing.Parser
import java.io.InvalidObjectException

class ParsedTextListener(val type: Int, val destKeyRef: Any) :
    EndTextElementListener {
    @Suppress("UNCHECKED_CAST")
    override fun end(text: String?) {
        when (this.type) {
            0 -> (this.destKeyRef as MutableRef<String?>).value = text
            else -> {
                val emitter = this.destKeyRef as io.reactivex.ObservableEmitter<*>
                try {
                    // An InvalidObjectException is only logged, so that element emits nothing.
                    val result = ParseResult.create(Parser.parse(text))
                    (emitter as io.reactivex.ObservableEmitter<ParseResult>).onNext(result)
                } catch (ex: InvalidObjectException) {
                    timber.log.Timber.e(ex)
                }
            }
        }
    }
}
