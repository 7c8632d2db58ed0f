package app.text

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat

/**
 * Turns a text with simple markup (such as "<b>English</b>") into styled text, the bold parts
 * drawn in the given colour; a text without markup comes back as it is.
 */
object SpannableTextFormatter {
    @JvmStatic
    fun format(context: Context, text: String, colorRes: Int): CharSequence {
        val styled = SpannableStringBuilder(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
        val color = ContextCompat.getColor(context, colorRes)
        for (span in styled.getSpans(0, styled.length, StyleSpan::class.java)) {
            if (span.style and Typeface.BOLD != 0) {
                styled.setSpan(
                    ForegroundColorSpan(color),
                    styled.getSpanStart(span),
                    styled.getSpanEnd(span),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
        }
        return styled
    }
}
