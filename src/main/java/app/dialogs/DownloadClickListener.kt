/*
 * Dialog button handler that dismisses the dialog, then calls IssueItemHandler.ensureDownloaded
 * with false as the third argument and a lambda that opens the issue with resumeDownload. It
 * differs from AutoDownloadClickListener only in passing false instead of true.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service
import androidx.appcompat.view.ContextThemeWrapper

/**
 * Issue autodownload handling.
 */
internal class DownloadClickListener(
    private val handler: IssueItemHandler,
    private val wrappedContext: ContextThemeWrapper,
    private val service: Service,
    private val context: Context,
    private val resumeDownload: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        val openIssueFallbackAction: () -> Unit = {
            handler.openIssue(context, resumeDownload)
        }
        handler.ensureDownloaded(wrappedContext, service, false, openIssueFallbackAction)
    }
}
