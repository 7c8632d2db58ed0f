package app.onboarding4

import android.app.Activity
import android.content.Context
import android.content.Intent
import app.oauth.AccountProvider
import disposables.ReaderEvent
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service

/**
 * Email entry for the onboarding account list; it only supplies display data, and its sign-in
 * hooks do nothing.
 */
class EmailAuthProvider(context: Context) : AccountProvider {
    override var enabled: Boolean = false
    override val title: String = context.getString(R.string.onboarding_authorization_email)
    /**
     * Subtitle reuses the title string, so both show the same text.
     */
    override val subtitle: String = context.getString(R.string.onboarding_authorization_email)
    override val iconRes: Int = R.drawable.ic_mail_icon
    override val iconTint: Int = R.color.email_color
    override val selectedIconRes: Int = R.drawable.ic_mail_icon
    override val selectedTint: Int = R.color.email_color
    override val disabledTint: Int = R.color.email_color
    override val onPrimaryColor: Int = R.color.colorOnPrimary
    override val id: String = "email"

    override fun getContentDescription(context: Context): String {
        return context.getString(R.string.onboarding_authorization_email_content_description)
    }

    /**
     * Always returns null and never invokes the callback, so no sign-in flow starts from here.
     */
    override fun signIn(activity: Activity, service: Service, force: Boolean, tag: String?, callback: AccountProvider.AccountAuthCallback): ReaderEvent? {
        return null
    }

    /**
     * Like signIn, this returns null without touching the callback.
     */
    override fun authorize(activity: Activity, service: Service, callback: AccountProvider.AccountAuthCallback): ReaderEvent? {
        return null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }

    override fun onDeselected() {
    }
}
