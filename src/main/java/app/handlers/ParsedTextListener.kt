package app.handlers

import android.sax.EndTextElementListener
import app.core.MutableRef
import parsing.ParseResult
import parsing.Parser
import java.io.InvalidObjectException

/**
 * The type picks the target: 0 stores the raw text into a MutableRef, and any other value parses
 * the text and emits the result on destKeyRef.
 */
class ParsedTextListener(val type: Int, val destKeyRef: Any) :
    EndTextElementListener {
    @Suppress("UNCHECKED_CAST")
    override fun end(text: String?) {
        when (this.type) {
            0 -> (this.destKeyRef as MutableRef<String?>).value = text
            else -> {
                val emitter = this.destKeyRef as zt.m_2<*>
                try {
                    val result = ParseResult.create(Parser.parse(text))
                    (emitter as lu.c_2.a_2<ParseResult>).c(result)
                } catch (ex: InvalidObjectException) {
                    n00.a_2.a.d(ex)
                }
            }
        }
    }
}
