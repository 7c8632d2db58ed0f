/*
 * Click listener choosing by a fixed selector: 0 asks a CreateAccountView's listener to go back to
 * sign-in, 1 dismisses a WelcomeFragment, and any other value works on a CopyArticleView.
 */
package app.ui.listeners

import android.text.Selection
import android.text.Spannable
import android.view.View
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import com.evsanor.pressreader.android.reading.nativeflow.dialog.CopyArticleView
import app.articledetails.WelcomeFragment

class SelectAllClickListener(
    private val selector: Int,
    private val target: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (selector) {
            0 -> (target as CreateAccountView).apply {
                listener?.onBackToSignIn()
            }
            1 -> (target as WelcomeFragment).dismiss()
            else -> (target as CopyArticleView).apply {
                with(contentView) {
                    Selection.selectAll(text as Spannable)
                    // Runs after selectAll so that the long-click handling sees the whole text
                    // selected; the text must be a Spannable for the cast above.
                    performLongClick()
                }
            }
        }
    }

}
