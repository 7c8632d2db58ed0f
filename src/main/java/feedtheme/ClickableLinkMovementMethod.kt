package feedtheme

import android.text.Spannable
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * Moves through a text's links as LinkMovementMethod does, but a tapped link goes to the
 * [linkListener] (which decides what the link opens) instead of straight to a browser; without a
 * listener the link opens as usual.
 */
class ClickableLinkMovementMethod : LinkMovementMethod() {

    @JvmField
    var linkListener: LinkClickSupport.ExternalLinkListener? = null

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val listener = linkListener
        if (listener != null && event.action == MotionEvent.ACTION_UP) {
            val x = event.x.toInt() - widget.totalPaddingLeft + widget.scrollX
            val y = event.y.toInt() - widget.totalPaddingTop + widget.scrollY
            val layout = widget.layout
            val offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x.toFloat())
            val link = buffer.getSpans(offset, offset, URLSpan::class.java).firstOrNull()
            if (link != null) {
                listener.showExternalLinkDialog(link.url)
                return true
            }
        }
        return super.onTouchEvent(widget, buffer, event)
    }
}
