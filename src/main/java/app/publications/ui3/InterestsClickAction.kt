/*
 * Click handler, as a (View) -> Unit, that forwards a tap to the interests view's more-interests
 * handler with the stored lifecycle owner and view model; the clicked view is ignored.
 */
package app.publications.ui3

import android.view.View
import androidx.lifecycle.LifecycleOwner
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import app.publications.hub.SearchViewModel2

class InterestsClickAction(private val interestsView: SearchResultsInterestsView, private val owner: LifecycleOwner,
                           private val viewModel: SearchViewModel2) : (View) -> Unit {

    override fun invoke(it: View) {
        interestsView.onMoreInterestsClicked(owner, viewModel)
    }
}
