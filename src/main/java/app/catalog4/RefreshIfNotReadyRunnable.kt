package app.catalog4

import com.evsanor.pressreader.android.ui.IssuePresenter
import com.evsanor.pressreader.android.ui.ScreenEffect

// Runnable that checks status and fires download event if needed
class RefreshIfNotReadyRunnable(private val viewModel: IssuePresenter) : Runnable {
    override fun run() {
        // Status 3 is the only status that skips the download effect; any other value fires it.
        if (viewModel.state2.status != 3) {
            viewModel.setEffect(ScreenEffect.OnStartDownload(true))
        }
    }
}
