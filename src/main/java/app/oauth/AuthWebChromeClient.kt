package app.oauth

import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The sign-in page's chrome client: lets the page run its scripts' dialogs, and a page that closes
 * its window (window.close()) cancels the dialog.
 */
class AuthWebChromeClient(private val dialog: OAuthDialog) : WebChromeClient() {
    override fun onCloseWindow(window: WebView?) {
        super.onCloseWindow(window)
        dialog.cancel()
    }
}
