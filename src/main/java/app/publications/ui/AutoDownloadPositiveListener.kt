/*
 * Closes the dialog and reloads subscription info with the flag set to true.
 */
package app.publications.ui

import android.content.DialogInterface

class AutoDownloadPositiveListener(private val owner: PublicationDetailsFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        owner.viewModel.loadSubscriptionInfo(true)
    }
}
