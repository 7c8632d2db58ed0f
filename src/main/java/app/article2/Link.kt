/*
 * A parsed link with its type, raw target and the rectangles it covers on the page.
 */
package app.article2

import android.sax.Element

data class Link(
  val type: String,
  private val _target: String,
  val rects: List<LayoutRect>
) {
  val target: String by lazy {
    if (_target.startsWith("http") || _target.startsWith("mailto:") || _target.startsWith("tel:"))
      _target else "http://$_target"
  }

  val displayTarget: String by lazy { _target }

  class Collector(val element: Element) {
    val links = mutableListOf<Link>()
  }
}
