/*
 * Dialog button handler that dismisses the dialog, stores "autodownload_prompt_dont_show" as true
 * in the current AppContext's state preferences, then opens the issue with allowDownload.
 * AppContext.current() must be non-null here, because the !! throws otherwise.
 */
package app.dialogs

import android.content.Context
import android.content.DialogInterface
import app.di.AppContext
import prefs.PrefsWriter

/**
 * Remembers not to show the auto-download prompt again, then opens the issue.
 */
internal class DontShowAgainClickListener(
    private val handler: IssueItemHandler,
    private val context: Context,
    private val allowDownload: Boolean
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        PrefsWriter.putBoolean(
            AppContext.current()!!.userSettings.statePrefs,
            "autodownload_prompt_dont_show",
            true
        )
        handler.openIssue(context, allowDownload)
    }
}
