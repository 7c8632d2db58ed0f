/*
 * Forwards a popup window's dismissal to its creator by calling its finish method.
 */
package app.articledetails

import android.widget.PopupWindow

class DismissListener(private val creator: CategoryUiState) : PopupWindow.OnDismissListener {
    override fun onDismiss() {
        creator.finish()
    }


}
