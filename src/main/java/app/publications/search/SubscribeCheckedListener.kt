/*
 * Turns a user's toggle of the subscribe switch into a subscription request. It allows downloads,
 * stores the choice in the view model's publication state, refreshes the favorite and calls
 * SubscriptionManager with a LoadCallback.
 */
package app.publications.search

import android.widget.CompoundButton
import catalog.xml.SubscriptionManager
import app.publications.hub.LoadCallback
import app.publications.hub.PublicationViewModel
import kotlin.jvm.internal.Ref

class SubscribeCheckedListener(
    private val isProgrammaticChange: Ref.BooleanRef,
    private val viewModel: PublicationViewModel
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {

        // SubscribeStateObserver raises this shared flag while it sets the switch from code, and
        // those changes are ignored here.
        if (isProgrammaticChange.element) {
            return
        }

        val hasIssues = !viewModel.hubItems.value.isNullOrEmpty()
        viewModel.canDownload.value = true
        viewModel.publicationState?.let { state ->
            state.isFree = isChecked
            viewModel.updateFavorite()
            // The fourth argument is true only when unchecking while hub items exist.
            SubscriptionManager.addSubscription(
                state.service,
                LoadCallback(viewModel, isChecked, hasIssues, state),
                state.issueId,
                !isChecked && hasIssues,
                state.isFree,
                false
            )
        }
    }
}
