package app.oauth

import android.os.Bundle
import net.brasalor.UrlQueryParser

/**
 * The page closed the sign-in window with a result (its parameters, "key=value&..."): the values
 * go to the caller as the app:auth_finish address would hand them, then the dialog closes.
 */
class CloseWindowRunnable(private val bridge: OAuthDialog.JsBridge, private val result: String?) : Runnable {
    override fun run() {
        val dialog = bridge.outer
        val data = Bundle()
        @Suppress("UNCHECKED_CAST")
        for ((key, value) in UrlQueryParser.parseQuery(result) as Map<String, String>) {
            data.putString(key, value)
        }
        dialog.finished = true
        dialog.callback.onResult(data)
        dialog.dismiss()
    }
}
