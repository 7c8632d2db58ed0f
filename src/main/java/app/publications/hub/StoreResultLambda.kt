/*
 * Passes each latest-issues resource, unchanged, to the view model's handleLatestIssues.
 */
package app.publications.hub

import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper

class StoreResultLambda(private val viewModel: PublicationViewModel) : (Resource<List<Newspaper>>) -> Unit {
    override fun invoke(it: Resource<List<Newspaper>>) {
        viewModel.handleLatestIssues(it)
    }

}
