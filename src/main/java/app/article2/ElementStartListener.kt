package app.article2

import android.sax.StartElementListener
import app.core.MutableRef
import org.xml.sax.Attributes

/**
 * Casts state by kind, so a mismatched kind and state pair fails with ClassCastException.
 */
class ElementStartListener(private val kind: Int, private val state: Any) : StartElementListener {
    override fun start(attributes: Attributes) {
        when (kind) {
            // Kind 0 starts a new text block, any other kind captures the "name" attribute
            0 -> (state as TextBlock.ArticleBuilder).article = TextBlock()
            else -> (state as MutableRef<String?>).value = attributes.getValue("name")
        }
    }
}
