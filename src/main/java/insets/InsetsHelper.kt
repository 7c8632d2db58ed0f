package insets

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Keeps a bottom bar clear of the system navigation bar: the view's bottom padding follows the
 * bottom system inset each time insets are applied.
 */
object InsetsHelper {
    @JvmStatic
    fun applyBottomInset(view: View) {
        val basePadding = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
            val bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom
            v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, basePadding + bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }
}
