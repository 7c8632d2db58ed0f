package app.library

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress
import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress.DownloadState

/**
 * Shows each observed download state on the progress view, keeping the progress it shows.
 */
class DownloadStateAction(val progressView: NewspaperDownloadProgress) : (DownloadState) -> Unit {
    override fun invoke(state: DownloadState) {
        progressView.setState(state, -1)
    }
}
