/*
 * Handles a pick in the back-issue cleanup list by mapping the row to a day count, handing it to
 * the repository and updating the row's label.
 */
package settings

import android.content.DialogInterface
import com.evsanor.nationalpost.android.R
import settings.view.SettingsScreenBinding

class CleanupCountClickListener(private val owner: SettingsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Row 0 is the never option, so later rows are offset by one into retentionDays; e.g.
        // which 2 reads retentionDays[1], while -1 fails the below-1 check and shows the never
        // label.
        val value = if (which == 0) -1 else owner.settingsViewModel.retentionDays[which - 1]
        owner.settingsViewModel.settingsRepository.setTheme(value)
        (owner.binding as SettingsScreenBinding).accountSection.itemRemoveIssues
                .setDescription(if (value < 1) owner.getString(R.string.cleanup_never) else owner.getString(R.string.keep_back_issues, value))
        dialog.dismiss()
    }
}
