/*
 * Sets the view's bottom padding to the system bars' bottom inset, e.g. 48 px gives 0, 0, 0, 48,
 * replacing other padding with 0; insets are returned unconsumed.
 */
package app.main

import android.view.View
import androidx.core.view.OnApplyWindowInsetsListener
import androidx.core.view.WindowInsetsCompat

class WindowInsetsPadder : OnApplyWindowInsetsListener {
    override fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        // the bottom inset becomes the view's bottom padding
        insets.getInsets(WindowInsetsCompat.Type.systemBars()).also {
            v.setPadding(0, 0, 0, it.bottom)
        }
        return insets
    }
}
