/*
 * Writes each finished element's text into the shared reference, so with several matching elements
 * the last one wins.
 */
package app.api

import android.sax.EndTextElementListener

import app.core.MutableRef

internal class TextResultListener(val result: MutableRef<String>) : EndTextElementListener {
    override fun end(body: String) {
        result.value = body
    }
}
