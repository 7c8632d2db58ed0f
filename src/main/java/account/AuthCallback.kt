/*
 * Carries sign-in results back to the account details screen: an error shows an alert, and success
 * refreshes the social links and may then open the e-mail consent dialog.
 */
package account

import app.di.AppComponent3
import app.oauth.AccountAuthCallback
import com.evsanor.nationalpost.android.R

class AuthCallback(private val fragment: AccountDetailsFragment) : AccountAuthCallback {
    override fun onError(message: String) {
        // The provider's message is not used, so the alert shows only the fixed title string.
        fragment.showErrorAlertDialog(R.string.error_dialog_title)
    }

    override fun onResult(provider: String, needEmailConsent: Boolean) {
        fragment.sendAction(SocialLinkAction.Refresh)

        // Ask for e-mail consent when the provider requires it
        if (needEmailConsent)
            AppComponent3.appComponent().getLibraryCache().showEmailConsent(fragment.dialogRouter, null)
    }
}
