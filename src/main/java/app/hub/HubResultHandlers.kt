package app.hub

import app.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.HubItem

/** The latest issues of one of the hub's publications (key: service and cid) reach the view model. */
class HandleCatalogResult(
    private val viewModel: PublicationsHubViewModel,
    private val key: Pair<Service, String>,
) : (Resource<List<Newspaper>>) -> Unit {
    override fun invoke(result: Resource<List<Newspaper>>) {
        viewModel.onNewspapersLoaded(result, key)
    }
}

/** The latest issues of all the hub's publications, loaded in one request, reach the view model. */
class HandleHubResult(private val viewModel: PublicationsHubViewModel) : (Resource<List<Newspaper>>) -> Unit {
    override fun invoke(result: Resource<List<Newspaper>>) {
        viewModel.onHubLoaded(result)
    }
}

/** A hub publication's cid, for the one-request issues query. */
object NewspaperCidMapper : (HubItem.Newspaper) -> CharSequence {
    override fun invoke(item: HubItem.Newspaper): CharSequence = item.newspaper.cid
}
