/*
 * Handles a finger lift itself: it maps the touch to a character offset, takes the first URLSpan
 * there and starts a view intent for its URL; other events, taps off a link and texts without a
 * layout go to LinkMovementMethod.
 */
package links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Opens a tapped link of a text in the app that views such addresses (the browser), started from
 * [activity], rather than in the app itself.
 */
class ExternalLinkMovementMethod private constructor(private val activity: Activity?) : LinkMovementMethod() {

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        if (event.action != MotionEvent.ACTION_UP) return super.onTouchEvent(widget, buffer, event)
        // Moves the touch point into text coordinates by taking off the padding and adding the
        // scroll; a tap at x 120 with 16 of left padding and no scroll lands at 104.
        val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
        val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
        val layout = widget.layout ?: return super.onTouchEvent(widget, buffer, event)
        // Finds the line from y first, then the character nearest x on that line.
        val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
        val span = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            ?: return super.onTouchEvent(widget, buffer, event)
        // Without an activity, the widget's context starts the intent.
        val context = activity ?: widget.context
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(span.url)))
        } catch (e: ActivityNotFoundException) {
            timber.log.Timber.e(e)
        }
        // The tap counts as handled even when no app could open the link, so the default handling
        // does not act on it as well.
        return true
    }

    companion object {
        @JvmStatic
        fun getInstance(activity: Activity?): ExternalLinkMovementMethod = ExternalLinkMovementMethod(activity)
    }
}
