package app.main

import android.view.View
import y3.c0_2
import y3.l1_2

class WindowInsetsPadder : c0_2 {
    override fun a(insets: l1_2, v: View): l1_2 {
        // the bottom inset becomes the view's bottom padding
        insets.a.g(7).also {
            v.setPadding(0, 0, 0, it.d)
        }
        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }
}
