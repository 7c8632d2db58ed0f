/*
 * Click listener choosing by a fixed selector: 0 forwards a sign-up request from a
 * CreateAccountView, 1 expands or collapses a BookDetailsFragment's description, and any other
 * value sends back navigation to a KymWebViewerFragment's routerFragment when one is present.
 */
package app.ui.listeners

import android.text.TextUtils
import android.view.View
import app.books3.ScrollToViewRunnable
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.books.BookDetailsFragment
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebViewerFragment
import util.HandlerUtils

class ToggleDescriptionClickListener(
    private val selector: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (selector) {
            0 -> (target as CreateAccountView).apply {
                listener?.onSignUp()
            }
            1 -> (target as BookDetailsFragment).apply {
                // Branches on the state before the click, because descriptionExpanded is flipped
                // only at the end; starting from false, a first click expands and a second click
                // collapses.
                if (descriptionExpanded) {
                    expansionTextView?.text = getString(R.string.books_description_show_more)
                    bookDescription?.apply {
                        maxLines = 3
                        ellipsize = TextUtils.TruncateAt.END
                    }
                    // Runs before the scroll is posted; ScrollToViewRunnable then runs 150 ms
                    // later on the main handler.
                    HandlerUtils.removeCallbacks()
                    HandlerUtils.mainHandler.postDelayed(ScrollToViewRunnable(this), 150)
                } else {
                    expansionTextView?.text = getString(R.string.books_description_show_less)
                    bookDescription?.apply {
                        maxLines = Integer.MAX_VALUE
                        ellipsize = null
                    }
                }
                descriptionExpanded = !descriptionExpanded
            }
            else -> (target as KymWebViewerFragment).routerFragment?.handleBack()
        }
    }

}
