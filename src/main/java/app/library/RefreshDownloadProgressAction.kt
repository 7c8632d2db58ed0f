/*
 * Ignores its argument and refreshes the progress view's downloads on every call.
 */
package app.library

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

class RefreshDownloadProgressAction(val progressView: NewspaperDownloadProgress) : (Boolean?) -> Unit {
    override fun invoke(ignored: Boolean?) {
        progressView.refreshDownloads()
    }
}
