/*
 * Resolves a square Size whose sides both equal the larger of the screen's pixel width and height,
 * read on each call.
 */
package app.layout.size

import android.content.Context
import android.util.DisplayMetrics
import kotlin.math.max

class ScreenSizeSource(private val context: Context) : SizeSource {
    override suspend fun resolve(): Size {
        val metrics: DisplayMetrics = context.resources.displayMetrics
        // Example: a 1080x2400 display gives 2400 by 2400, the same in either orientation.
        val maxDimension = Dimension.FixedDimension(max(metrics.widthPixels, metrics.heightPixels))
        return Size(width = maxDimension, height = maxDimension)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        return other is ScreenSizeSource && context == other.context
    }

    override fun hashCode(): Int = context.hashCode()
}
