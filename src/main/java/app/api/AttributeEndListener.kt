/*
 * Stores each finished XML element's text in the map under the name the shared reference holds at
 * that moment; the reference must be set first or the !! throws, and a repeated name overwrites.
 */
package app.api

import android.sax.EndTextElementListener

import app.core.MutableRef

internal class AttributeEndListener(val currentAttribute: MutableRef<String>, val result: MutableMap<String, String>) : EndTextElementListener {
    override fun end(body: String) {
        result[currentAttribute.value!!] = body
    }
}
