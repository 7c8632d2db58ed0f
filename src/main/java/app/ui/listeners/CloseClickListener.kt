/*
 * Click listener whose fixed selector picks the action: 0 closes a BaseUserInfoView through its
 * closeListener, and any other value finishes a BookDetailsFragment; the clicked view is ignored.
 */
package app.ui.listeners

import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.books.BookDetailsFragment

class CloseClickListener(
    private val selector: Int,
    private val target: Any
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (selector) {
            0 -> (target as BaseUserInfoView).closeListener.close()
            else -> (target as BookDetailsFragment).finish()
        }
    }
}
