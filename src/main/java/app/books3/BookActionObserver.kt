/*
 * Forwards each download-state update it receives to the details view model's progress LiveData,
 * replacing the previous value.
 */
package app.books3

import app.dialogs.DownloadStateTracker

internal class BookActionObserver(private val viewModel: BookDetailsViewModel) :
    (DownloadStateTracker.DownloadState) -> Unit {
    override fun invoke(action: DownloadStateTracker.DownloadState) {
        viewModel.progressLiveData.value = action
    }
}
