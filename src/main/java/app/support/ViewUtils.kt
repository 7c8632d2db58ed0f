package app.support

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.evsanor.nationalpost.android.R
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/**
 * Small helpers on views: visibility, running work after layout, window insets, resetting
 * toolbar views.
 */
object ViewUtils {
    @JvmStatic
    fun show(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** Hides the view but keeps its place in the layout. */
    @JvmStatic
    fun hide(view: View?) {
        view?.visibility = View.INVISIBLE
    }

    /** Hides the view and gives its place to the others. */
    @JvmStatic
    fun gone(view: View?) {
        view?.visibility = View.GONE
    }

    @JvmStatic
    fun disable(view: View?) {
        view?.isEnabled = false
    }

    /** Runs the action on the view from the view's message queue. */
    @JvmStatic
    fun <V : View> post(view: V, action: (V) -> Unit) {
        view.post { action(view) }
    }

    /**
     * Runs the action once the view has a size: at once when it is laid out and no new layout is
     * pending, otherwise after its next layout.
     */
    @JvmStatic
    fun <V : View> afterLayout(view: V, action: (V) -> Unit) {
        if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested) {
            action(view)
        } else {
            view.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(
                    v: View, left: Int, top: Int, right: Int, bottom: Int,
                    oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                ) {
                    v.removeOnLayoutChangeListener(this)
                    action(view)
                }
            })
        }
    }

    /** Hands the top system inset (status bar) to the block each time insets are applied. */
    @JvmStatic
    fun applyTopInset(view: View, block: (Int) -> Unit) {
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            block(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** The toolbar's container stands under the status bar: its top padding grows by the top inset. */
    @JvmStatic
    fun bindToolbar(view: View?) {
        view ?: return
        val top = view.paddingTop
        applyTopInset(view) { inset -> view.setPadding(view.paddingLeft, top + inset, view.paddingRight, view.paddingBottom) }
    }

    /** The list's container ends above the navigation bar: its bottom padding grows by the bottom inset. */
    @JvmStatic
    fun bindRecycler(view: View?) {
        view ?: return
        val bottom = view.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(view) { _, insets ->
            view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight,
                bottom + insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
            insets
        }
        ViewCompat.requestApplyInsets(view)
    }

    /** A text was cut short on layout: the label that expands it is shown. */
    @JvmStatic
    fun applyEllipsis(view: View?) {
        view?.visibility = View.VISIBLE
    }

    /** A dialog's title on its title bar: the bar's text color, bold. */
    @JvmStatic
    fun applyTitleStyle(view: View?) {
        (view as? TextView)?.apply {
            setTextColor(ContextCompat.getColor(context, R.color.colorOnPrimary))
            setTypeface(typeface, android.graphics.Typeface.BOLD)
        }
    }

    /** A dialog's back arrow on its title bar: tinted in the bar's text color. */
    @JvmStatic
    fun applyBackButtonStyle(view: ImageView?) {
        view?.setColorFilter(ContextCompat.getColor(view.context, R.color.colorOnPrimary))
    }

    @JvmStatic
    fun resetTextView(view: TextView?) {
        view?.text = null
    }

    @JvmStatic
    fun resetImageView(view: ImageView?) {
        view?.setImageDrawable(null)
    }
}
