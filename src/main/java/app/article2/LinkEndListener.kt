/*
 * Builds a Link from the stored type and target and the gathered rectangles when a link element
 * ends.
 */
package app.article2

import android.sax.EndElementListener
import kotlin.jvm.internal.Ref

class LinkEndListener(
  val owner: Link.Collector,
  val currentType: Ref.ObjectRef<String>,
  val currentTarget: Ref.ObjectRef<String>,
  val currentRects: ArrayList<LayoutRect>
) : EndElementListener {
  override fun end() {
    val type = currentType.element
    val target = currentTarget.element
    if (type != null && target != null) {
      val link = Link(type, target, ArrayList(currentRects))
      owner.links.add(link)
    }

    // The list is cleared even when no link is added, so rectangles don't carry over to the next
    // link. The copy made above keeps the stored link's list intact.
    currentRects.clear()
  }
}
