/*
 * On a row click, asks the user to confirm unsubscribing from that subscription in a dialog titled
 * with its title. The "yes" button hands the fragment and the subscription to ChoiceClickListener.
 */
package app.dialog

import androidx.appcompat.app.AlertDialog
import app.ixnotor.IxnoTorSubscription
import app.core.ChoiceClickListener
import app.preferences.PreferenceAdapter
import com.evsanor.nationalpost.android.R

class UnsubscribeConfirmListener(fragment: IxnotorFragment) :
    PreferenceAdapter.OnItemClickListener {
    private val fragment: IxnotorFragment

    init {
        this.fragment = fragment
    }

    override fun onItemClick(subscription: IxnoTorSubscription) {
        // requireActivity throws if the fragment is no longer attached when the row is clicked.
        AlertDialog.Builder(fragment.requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
            .setTitle(subscription.title)
            .setMessage(R.string.btn_unsubscribe)
            .setPositiveButton(
                R.string.btn_yes,
                ChoiceClickListener(1, fragment, subscription)
            )
            .setNegativeButton(R.string.btn_no, DismissClickListener())
            .show()
    }

}
