/*
 * Turns a (Uri, display name) pair into a call that opens the link handler's auth dialog, passing
 * the URI as a string along with the given account callback.
 */
package app.actions

import android.app.Activity
import android.net.Uri
import app.oauth.AccountProvider

class ArticleLinkAction(
    private val activity: Activity,
    private val linkHandler: AbstractLibraryProvider,
    private val callback: AccountProvider.AccountAuthCallback

) : Function1<Pair<Uri, String>, Unit> {
    override fun invoke(pair: Pair<Uri, String>) {
        val uri = pair.first
        val displayName = pair.second
        // Once the activity is finishing, no dialog is shown and the callback is never handed
        // over.
        if (!activity.isFinishing) {
            linkHandler.showAuthDialog(
                activity,
                uri.toString(),
                displayName,
                callback
            )
        }
    }
}
