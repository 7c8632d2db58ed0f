/*
 * Routes Braze deep links into this app. URL strings are parsed into a Uri, and
 * createUriActionFromUri wraps it in the stock UriAction. gotoUri then picks the target from the
 * link's host: the fixed link host opens Main with the full link as an extra, and any other Uri
 * becomes the data of the app's own launch intent. Intent flags come from Braze's default handler.
 */
package app.notifications

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle

import com.braze.IBrazeDeeplinkHandler
import com.braze.enums.Channel
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.NewsfeedAction
import com.braze.ui.actions.UriAction
import com.evsanor.pressreader.android.oem.Main

class AppDeeplinkHandler : IBrazeDeeplinkHandler {
    /*Creates the Braze default uri action from a uri.*/
    override fun createUriActionFromUri(
        uri: Uri,
        extras: Bundle?,
        openInWebView: Boolean,
        channel: Channel
    ): UriAction {
        return UriAction(uri, extras, openInWebView, channel)
    }

    /*Creates the Braze default uri action from a url string.*/
    override fun createUriActionFromUrlString(url: String, extras: Bundle?, openExternally: Boolean, channel: Channel): UriAction {
        val uri: Uri = Uri.parse(url)
        return createUriActionFromUri(uri, extras, openExternally, channel)
    }

    override fun gotoNewsFeed(context: Context, action: NewsfeedAction) {
    }

    /*Goes to a specific uri*/
    override fun gotoUri(context: Context, action: UriAction) {
        val pm = context.packageManager
        val branchWebLink = "links.example"
        // Only an exact host match counts, so a subdomain such as a.links.example takes the else
        // branch.
        if (action.uri.host == branchWebLink) {
            val intent = Intent(context, Main::class.java)
            intent.putExtra("branch", action.uri.toString())
            intent.putExtra("branch_force_new_session", true)
            // The context passed in need not be an Activity, and starting an activity from a
            // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        } else {
            val intent: Intent? = pm?.getLaunchIntentForPackage(context.packageName)
            // The link travels as the intent data, so the launcher activity receives the original
            // Uri.
            intent?.data = action.uri
            context.startActivity(intent)
        }
    }

    override fun getIntentFlags(purpose: IBrazeDeeplinkHandler.IntentFlagPurpose): Int {
        return BrazeDeeplinkHandler().getIntentFlags(purpose)
    }
}
