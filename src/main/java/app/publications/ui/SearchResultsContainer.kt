package app.publications.ui

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * Holds the search results and suggestions; every touch on its way to them is shown first to the
 * intercept listener, which never takes the touch from the children.
 */
class SearchResultsContainer(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface TouchListener {
        fun onTouch(event: MotionEvent?)
    }

    private var interceptTouchListener: TouchListener? = null

    fun setInterceptTouchListener(listener: TouchListener?) {
        interceptTouchListener = listener
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        interceptTouchListener?.onTouch(ev)
        return super.onInterceptTouchEvent(ev)
    }
}
