/*
 * Routes a click by result code: 0 finishes the target as an AuthorizationFragment, and any other
 * code shows the target's original dialog as a TextFlowFragment.
 */
package app.authorization

import android.view.View
import androidx.fragment.app.Fragment
import app.feed.TextFlowFragment

internal class ClickListener(private val target: Fragment, private val resultCode: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (resultCode) {
            0 -> {
                (target as AuthorizationFragment).finish()
            }
            else -> {
                (target as TextFlowFragment).showOriginalDialog()
            }
        }
    }
}
