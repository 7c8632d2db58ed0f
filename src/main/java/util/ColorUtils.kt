package util

import app.catalog.items2.ArticleItem
import app.ui.viewholders.FeedAdapter
import app.ui.viewholders.RssArticleAdapter
import app.ui.viewholders.RssArticleCompactAdapter
import java.io.FilterInputStream
import java.io.IOException
import java.io.OutputStream
import kotlin.math.pow

/**
 * Color helpers, stream copying and small feed utilities shared as static members for Java
 * callers.
 */
object ColorUtils {
    // Convert to linear RGB (assumes input is in 0.0-1.0 range)
    @JvmStatic
    fun toLinear(c: Float): Float {
        // sRGB decode: values at or below 0.04045 sit on the linear segment, the rest follow the
        // 2.4 power curve. Example: 0.5 becomes about 0.214.
        return if (c <= 0.04045f) c / 12.92f
        else ((c + 0.055f) / 1.055f).pow(2.4f)
    }
    // Convert back to gamma space
    @JvmStatic
    fun toGamma(c: Float): Float {
        // Inverse of toLinear. The threshold 0.0031308 is where the linear segment meets the
        // curve, so toGamma(toLinear(c)) gives back c within float error.
        return if (c <= 0.0031308f) c * 12.92f
        else (1.055f * c.toDouble().pow((1 / 2.4f).toDouble()) - 0.055f).toFloat()
    }

    /**
     * Copies all bytes from this {@code FilterInputStream} an {@code OutputStream}.
     *
     * @param out an {@code OutputStream}
     */
    @JvmStatic
    @Throws(IOException::class)
    fun FilterInputStream.copyStream(out: OutputStream) {
        // One reusable buffer; each read may fill only part of it, so only the first n bytes are
        // written.
        val buf = ByteArray(DEFAULT_BUFFER_SIZE)
        var n: Int
        // A read of zero bytes still loops, and -1 ends the copy. This stream and the output are
        // not closed here; the caller owns both.
        n = read(buf)
        while (n >= 0) {
            out.write(buf, 0, n)
            n = read(buf)
        }
    }

    //Blend color with gamma correction
    @JvmStatic
    fun blendColor(ratio: Float, startColor: Int, endColor: Int): Int {
        // These early exits return the input exactly, with no rounding drift from the linear round
        // trip, and they keep the output in range for ratios outside 0 to 1.
        if (startColor == endColor) return startColor
        if (ratio <= 0f) return startColor
        if (ratio >= 1f) return endColor

        // Extract components from start color
        val startA = ((startColor shr 24) and 0xFF) / 255.0f
        val startR = toLinear(((startColor shr 16) and 0xFF) / 255.0f)
        val startG = toLinear(((startColor shr 8) and 0xFF) / 255.0f)
        val startB = toLinear((startColor and 0xFF) / 255.0f)

        // Extract components from end color
        val endA = ((endColor shr 24) and 0xFF) / 255.0f
        val endR = toLinear(((endColor shr 16) and 0xFF) / 255.0f)
        val endG = toLinear(((endColor shr 8) and 0xFF) / 255.0f)
        val endB = toLinear((endColor and 0xFF) / 255.0f)

        // Interpolate in linear space
        val interpolatedA = startA + (endA - startA) * ratio
        val interpolatedR = startR + (endR - startR) * ratio
        val interpolatedG = startG + (endG - startG) * ratio
        val interpolatedB = startB + (endB - startB) * ratio

        // Convert back to sRGB space
        val finalR = toGamma(interpolatedR) * 255.0f
        val finalG = toGamma(interpolatedG) * 255.0f
        val finalB = toGamma(interpolatedB) * 255.0f
        val finalA = interpolatedA * 255.0f

        // Return rounded ARGB color
        return (Math.round(finalA) shl 24) or
                (Math.round(finalR) shl 16) or
                (Math.round(finalG) shl 8) or
                (Math.round(finalB))
    }

    @JvmStatic
    fun create(compact: Boolean): FeedAdapter {
        return if (compact) RssArticleCompactAdapter() else RssArticleAdapter()
    }

    @JvmStatic
    fun ArticleItem.measureText() : Double {
        // Headlines that are missing or null count as zero length. Example: a 40-character
        // headline gives 60.0.
        val headline = article.getHeadline(true)?.text?.length ?: 0
        return headline*1.5
    }
}
