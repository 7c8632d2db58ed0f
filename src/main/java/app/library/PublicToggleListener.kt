/*
 * Reacts to a switch toggle by marking the issue selected, storing the checked state as its free
 * flag and publishing it through hasCoverSubject. It then registers a subscription with a
 * DownloadCallback. Toggles made while the fragment's isLoading flag is set are ignored, so
 * changes made under that flag do nothing.
 */
package app.library

import android.widget.CompoundButton
import app.issues3.DownloadCallback
import app.issues3.IssueViewModel
import catalog.xml.SubscriptionManager

class PublicToggleListener(
    val fragment: OemOrderFragment,
    val viewModel: IssueViewModel
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(
        buttonView: CompoundButton,
        isChecked: Boolean
    ) {
        if (fragment.isLoading) {
            return
        }

        with(viewModel) {
            // Marks the issue as selected on every public/private toggle
            setSelected(true)

            result.isFree = isChecked
            hasCoverSubject.onNext(result.isFree)
            SubscriptionManager.addSubscription(
                result.service,
                DownloadCallback(this, isChecked),
                result.issueId,
                result.includeSupplements,
                result.isFree,
                result.includeSupplements
            )
        }
    }
}
