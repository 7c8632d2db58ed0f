/*
 * Observer that pushes each Resource's data into the interests adapter as a list of interests,
 * showing null data as an empty list and doing nothing without an adapter.
 */
package app.publications.ui3

import androidx.lifecycle.Observer
import com.evsanor.pressreader.android.publications.view.SearchResultsInterestsView
import app.core.Resource
import interests.Interest

class InterestsListObserver(private val interestsView: SearchResultsInterestsView) : Observer<Resource<*>> {
    override fun onChanged(result: Resource<*>) {
        interestsView.adapter?.setInterests((result.data as List<Interest>?) ?: emptyList())
    }
}
