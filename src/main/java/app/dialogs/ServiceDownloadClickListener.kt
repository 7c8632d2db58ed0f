/*
 * Dialog button handler that dismisses the dialog, then calls ensureDownloaded with a plain
 * Context, the caller's resumeDownload as the third argument, and the caller-supplied completion,
 * rather than building its own open-issue lambda.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import com.evsanor.pressreader.android.core.Service

/**
 * Issue auto-download handling.
 */
internal class ServiceDownloadClickListener(
    private val context: Context,
    private val service: Service,
    private val handler: IssueItemHandler,
    private val completion: () -> Unit,
    private val resumeDownload: Boolean
)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        handler.ensureDownloaded(context, service, resumeDownload, completion)
    }
}
