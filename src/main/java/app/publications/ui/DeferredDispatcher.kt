package app.publications.ui

import android.graphics.Bitmap
import com.evsanor.pressreader.android.view.SelectableViewPage
import io.reactivex.functions.Consumer

// Kinds 0 and 1 forward the value to a wrapped callback; any other kind sets it as the page bitmap.
class DeferredDispatcher(val kind: Int, val target: Any?) : Consumer<Any?> {

  /**
   * The casts are unchecked; a target of the wrong type for its kind fails at runtime with
   * ClassCastException.
   */
  @Suppress("UNCHECKED_CAST")
  override fun accept(value: Any?) {
    when (kind) {
      0 -> (target as (Any?) -> Unit).invoke(value)
      1 -> (target as (Any?) -> Unit).invoke(value)
      else -> (target as SelectableViewPage).setImageBitmap(value as Bitmap)
    }
  }
}
