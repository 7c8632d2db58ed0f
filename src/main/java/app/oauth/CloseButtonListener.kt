package app.oauth

import android.view.View

/** The close button of the sign-in page: cancels the dialog, as the back key does on its first page. */
class CloseButtonListener(private val dialog: OAuthDialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.cancel()
    }
}
