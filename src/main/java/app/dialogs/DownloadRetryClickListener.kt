/*
 * Dialog button handler with the same steps as DownloadClickListener: it dismisses the dialog and
 * calls ensureDownloaded with false as the third argument. The lambda it passes only opens the
 * issue with resumeDownload and writes no preference.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Dismisses the dialog and starts the download without the auto-download flag.
 */
internal class DownloadRetryClickListener(
    private val handler: IssueItemHandler,
    private val wrappedContext: ContextThemeWrapper,
    private val service: Service,
    private val context: Context,
    private val resumeDownload: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        val dontShowAgainAction: () -> Unit =
            { handler.openIssue(context, resumeDownload) }
        handler.ensureDownloaded(wrappedContext, service, false, dontShowAgainAction)
    }
}
