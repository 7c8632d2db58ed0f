package app.feed

import dialogs.ActionDialog
import interests.InterestsController

class InterestRetryCallback(
    private val controller: InterestsController,
    private val fragment: SectionHeaderFragment
) : ActionDialog.ActionDialogListener {
    /**
     * Any selected index retries the same interest update; network failures show a toast.
     */
    override fun onItemSelected(index: Int) {
        controller.updateInterest(
            fragment.interest.interestId,
            onError = NetworkErrorToast(fragment)
        )
        // The dialog is dismissed right after the request is started, without waiting for the
        // result.
        fragment.dialog.dismiss()
    }
}
