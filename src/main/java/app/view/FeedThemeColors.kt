package app.view

import android.content.Context

/** Resolve a color attribute from the active theme. */
fun Context.resolveThemeColor(attrResId: Int): Int {
    val tv = theme.obtainStyledAttributes(intArrayOf(attrResId))
    return try {
        // Yields 0 when the attribute doesn't resolve to a color.
        tv.getColor(0, 0)
    } finally {
        // The TypedArray is recycled even if getColor throws.
        tv.recycle()
    }
}
