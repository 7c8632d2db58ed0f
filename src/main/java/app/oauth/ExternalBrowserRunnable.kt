package app.oauth

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import logging.Logger2

/** Opens an address the sign-in page asked for in the device's browser, outside the dialog. */
class ExternalBrowserRunnable(private val bridge: OAuthDialog.JsBridge, private val url: String?) : Runnable {
    override fun run() {
        if (TextUtils.isEmpty(url)) return
        val context = bridge.outer.context
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            Logger2.logError(e)
        }
    }
}
