/*
 * Describes email as a sign-in option, with a fixed id "email" and labels, icons and colors taken
 * from resources. It starts out unavailable and not primary, and callers can change both flags.
 * Both sign-in methods return null without calling the callback, and the other hooks do nothing.
 */
package app.onboarding4

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.oauth.AccountProvider
import io.reactivex.disposables.Disposable
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service

class EmailAuthProvider(context: Context) : AccountProvider {
    /**
     * Both flags are plain vars that stay false until set from outside.
     */
    override var available: Boolean = false
    override var isPrimary: Boolean = false
    /**
     * title and authLabel read the same string resource.
     */
    override val title: String = context.getString(R.string.onboarding_authorization_email)
    override val authLabel: String = context.getString(R.string.onboarding_authorization_email)
    override val iconRes: Int = R.drawable.ic_mail_icon
    override val borderColor: Int = R.color.email_color
    override val logoRes: Int = R.drawable.ic_mail_icon
    override val brandColor: Int = R.color.email_color
    override val backgroundColor: Int = R.color.email_color
    override val textColor: Int = R.color.colorOnPrimary
    override val id: String = "email"

    override fun isSingleSignIn() = false

    /**
     * context must be non-null, or the !! throws.
     */
    override fun getContentDescription(context: Context?): String {
        return context!!.getString(R.string.onboarding_authorization_email_content_description)
    }

    /**
     * Returns null, so callers get no Disposable to cancel and cb is never invoked.
     */
    override fun startSignIn(activity: Activity, service: Service?, linkAccount: Boolean, authUrl: String?, cb: AccountProvider.AccountAuthCallback?): Disposable? {
        return null
    }

    /**
     * Like startSignIn, this returns null without touching the callback.
     */
    override fun signIn(activity: Activity, service: Service, cb: AccountProvider.AccountAuthCallback?): Disposable? {
        return null
    }

    override fun signInWithPermission() {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    fun onDeselected() {
    }
}
