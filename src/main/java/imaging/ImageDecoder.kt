package imaging

import android.content.Context
import app.actions.FacebookAuthProvider
import app.actions.GoogleAuthProvider
import app.actions.GuardianLibrary
import app.actions.LibraryProvider
import app.catalog3.SignInProviders
import app.onboarding4.EmailAuthProvider

/**
 * Registers the account providers the app can sign in with; the sign-in configuration the server
 * sends (SignInProviders.getProvidersForSection) picks which of them each screen shows.
 */
object ImageDecoder {

    @JvmStatic
    fun initialize(context: Context, providers: SignInProviders) {
        providers.addProvider(EmailAuthProvider(context))
        providers.addProvider(GoogleAuthProvider())
        providers.addProvider(FacebookAuthProvider())
        providers.addProvider(LibraryProvider(context))
        providers.addProvider(GuardianLibrary())
    }
}
