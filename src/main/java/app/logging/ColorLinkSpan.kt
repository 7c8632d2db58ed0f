/*
 * Clickable span that keeps ClickableSpan's default drawing but then sets the text colour to
 * textColor. linkColor is not read here.
 */
package app.logging

import android.content.res.ColorStateList
import android.text.TextPaint
import android.text.style.ClickableSpan

abstract class ColorLinkSpan : ClickableSpan() {
    var textColor: Int = 0
    var linkColor: ColorStateList? = null

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.color = textColor
    }
}
