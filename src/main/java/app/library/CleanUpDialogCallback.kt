/*
 * Closes the menu dialog after a storage action and opens a dark single-choice alert listing
 * cleanup periods, with the saved period pre-selected. The choice goes to
 * CleanUpPeriodClickListener, which gets the same CleanupOptions instance so list positions map
 * back to the same day values.
 */
package app.library

import androidx.appcompat.app.AlertDialog
import com.evsanor.nationalpost.android.R
import cleanup.options.CleanupOptions
import app.di.AppComponent3 as AppComponent
import app.logging.Dialog2
import app.menu.StorageItem

class CleanUpDialogCallback(
        private val dialog: Dialog2,
        private val fragment: MyLibraryFragment2) : StorageItem.ActionDialogListener {


    override fun onActionSelected(id: Int) {
        dialog.dismiss()
        // Nothing is shown when the fragment has no activity, for example after it has been
        // detached.
        fragment.activity?.let { activity ->
            AlertDialog.Builder(activity, R.style.Theme_Pressreader_Dark_Dialog_Alert)
                    .setTitle(R.string.pref_cleanup)
                    .apply {
                        val periods = CleanupOptions()
                        val settings = AppComponent.current().userSettings
                        val savedValue = settings.autoCleanupDays

                        // Position 0 stands for -1, so the stored periods start at position 1
                        var checked = 0
                        // Example: with backIssueDays [7, 14, 30] and 14 saved, checked becomes 2.
                        // A saved value that is not in the list leaves position 0 checked.
                        for ((index, value) in periods.backIssueDays.withIndex()) {
                            if (value == savedValue) {
                                checked = index + 1
                                break
                            }
                        }
                        setSingleChoiceItems(periods.labels, checked, CleanUpPeriodClickListener(periods))
                    }
                    .setNegativeButton(R.string.btn_cancel, DismissClickListener())
                    .show()
        }
    }

}
