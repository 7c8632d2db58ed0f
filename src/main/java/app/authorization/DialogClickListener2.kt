/*
 * Handles a click for one of two dialogs, chosen by actionId. An id of 0 finishes the
 * authorization fragment with result 2 and false. Any other id makes the collections dialog clear
 * a stored error and fetch its collections again.
 */
package app.authorization

import android.view.View
import app.articledetails.BaseDialogFragment
import app.core.Resource
import collections.CollectionsFragment

class DialogClickListener2(private val dialog: BaseDialogFragment, private val actionId: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        // Each branch casts the dialog to the type it expects, so an actionId that doesn't match
        // the dialog's real type throws ClassCastException.
        when (actionId) {
            0 -> {
                (dialog as AuthorizationFragment).finishWithResult(2, false)
            }
            else -> {
                with(dialog as CollectionsFragment) {
                    with(viewModel) {
                        //reset error
                        if (collectionsState.value is Resource.Error) {
                            collectionsState.value = Resource.Idle(false)
                        }

                        fetchCollections()
                    }
                }
            }
        }
    }
}
