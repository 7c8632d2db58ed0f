package app.article

import android.view.View
import android.widget.CompoundButton

/**
 * Click listener that hands a tap on a row on to the control it belongs to. Kind 2 (a settings row
 * with a switch) toggles the switch, so the whole row acts on it; kind 1 is the add-comment post
 * button of the comments thread.
 */
class ControlClickListener(private val kind: Int, private val target: Any) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            2 -> (target as CompoundButton).toggle()
            // The thread view of this version has no post action of its own: the tap reaches it as
            // a click on the thread.
            else -> (target as View).performClick()
        }
    }
}
