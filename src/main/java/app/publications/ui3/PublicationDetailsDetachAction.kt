/*
 * Teardown callback, as a () -> Unit, that removes all observers the given lifecycle owner has
 * registered on the view model's issues live data.
 */
package app.publications.ui3

import com.evsanor.pressreader.android.publications.view.PublicationDetailsView
import androidx.lifecycle.LifecycleOwner
import app.publications.hub.PublicationViewModel

class PublicationDetailsDetachAction(private val detailsView: PublicationDetailsView, private val owner: LifecycleOwner,
                                     private val viewModel: PublicationViewModel) : () -> Unit {

    override fun invoke() {
        viewModel.issuesLiveData.removeObservers(owner)
    }
}
