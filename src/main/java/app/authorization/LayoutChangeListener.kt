/*
 * On every layout change of the watched view, asks the authorization fragment to update its dialog
 * buttons.
 */
package app.authorization

import android.view.View

internal class LayoutChangeListener(private val fragment: AuthorizationFragment) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, l: Int, t: Int, r: Int, b: Int, oldl: Int, oldt: Int, oldr: Int, oldb: Int) {
        fragment.updateDialogButtons()
    }
}
