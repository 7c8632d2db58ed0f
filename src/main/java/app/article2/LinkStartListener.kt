/*
 * Stores a link element's type and target attributes in refs shared with LinkEndListener, which
 * reads them when the element ends.
 */
package app.article2

import android.sax.StartElementListener
import kotlin.jvm.internal.Ref
import org.xml.sax.Attributes

class LinkStartListener(
  val currentType: Ref.ObjectRef<String>,
  val currentTarget: Ref.ObjectRef<String>
) : StartElementListener {
  override fun start(attributes: Attributes) {
    currentType.element = attributes.getValue("type")
    currentTarget.element = attributes.getValue("target")
  }
}
