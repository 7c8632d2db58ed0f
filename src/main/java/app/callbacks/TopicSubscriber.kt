/*
 * Routes dialog callbacks to a fragment target. dismiss hides the progress dialog and then
 * finishes with RESULT_CANCELED. A selected action, whatever its position, closes newspaperState
 * and reopens the options menu at moreButton if it exists.
 */
package app.callbacks

import android.app.Activity
import app.authorization.AuthorizationFragment
import app.core.BaseDialogController
import app.publications.ui.PublicationDetailsFragment
import app.menu.StorageItem.ActionDialogListener

class TopicSubscriber(private val target: Any) :
    BaseDialogController.DismissCallback,
    ActionDialogListener {

    override fun dismiss() =
        (target as AuthorizationFragment).run {
            hideProgressDialog()
            finishWithResult(Activity.RESULT_CANCELED,
                false)
        }

    override fun onActionSelected(position: Int) {
        (target as PublicationDetailsFragment).run {
            newspaperState?.dismiss()
            moreButton?.let { showOptionsMenu(it) }
        }
    }
}
