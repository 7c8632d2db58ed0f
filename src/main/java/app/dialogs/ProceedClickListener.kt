/*
 * Dialog button handler that dismisses the dialog and opens the issue with allowDownload right
 * away, with no ensureDownloaded step first.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface

/**
 * Dismisses the dialog and opens the issue.
 */
class ProceedClickListener(
    private val handler: IssueItemHandler,
    private val context: Context,
    private val allowDownload: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        handler.openIssue(context, allowDownload)
    }
}
