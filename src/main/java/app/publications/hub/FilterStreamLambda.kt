/*
 * For each hub event, loads the date-specific-drawables flag and returns a Flowable that applies
 * it through ApplyFilterLambda; the event itself is ignored.
 */
package app.publications.hub

import app.publications.hub.PublicationsHubViewModel.PublicationsHubEvent

class FilterStreamLambda(private val viewModel: PublicationsHubViewModel) : (PublicationsHubEvent) -> Any {
    override fun invoke(it: PublicationsHubEvent): Any {
        val flag: io.reactivex.Single<Boolean> = viewModel.resourcesManager.loadShowDateSpecificDrawables()
        return flag.toFlowable().map(ApplyFilterLambda(viewModel))
    }
}
