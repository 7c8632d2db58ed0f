/*
 * Parses each rectangle element's text and appends the result; text that parses to null is
 * skipped.
 */
package app.article2

import android.sax.EndTextElementListener

class RectTextListener(val rects: ArrayList<LayoutRect>) : EndTextElementListener {
  override fun end(body: String) {
    LayoutRect.parseRect(body)?.let {
      rects.add(it)
    }
  }
}
