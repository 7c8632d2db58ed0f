/*
 * Supplies the standard library sign-in provider, with titles and description from string
 * resources and a look from fixed drawables and colours.
 */
package app.actions

import android.content.Context
import com.evsanor.nationalpost.android.R

class LibraryProvider(context: Context) : AbstractLibraryProvider(
        id = "library",
        title = context.getString(R.string.auth_library),
        onboardingTitle = context.getString(R.string.onboarding_authorization_library)) {

    override val iconResId: Int
        get() = R.drawable.ic_library

    override val accentColor: Int
        get() = R.color.library_color

    override val textColor: Int
        get() = R.color.colorOnPrimary

    override val loginStatusBarColor: Int
        get() = R.color.library_login_bg

    override val loginBackgroundColor: Int
        get() = R.color.library_login_bg

    override val logoResId: Int
        get() = R.drawable.ic_library_id_icon

    /**
     * Read from resources on each call, and also used as the content description.
     */
    override fun getName(context: Context): String {
        return context.getString(R.string.onboarding_authorization_library_content_description)
    }

}
