/*
 * Passes each download state it receives to the progress object, always with -1 as the second
 * argument.
 */
package app.library

import com.evsanor.pressreader.android.thumbnail.NewspaperDownloadProgress

internal class ProgressStateUpdater(val progress: NewspaperDownloadProgress) :
    (NewspaperDownloadProgress.DownloadState) -> Unit {
    override fun invoke(p1: NewspaperDownloadProgress.DownloadState) {
        progress.setState(p1, -1)
    }
}
