/*
 * Decides what to do once the titles for a service arrive. An empty list is published at once as
 * an empty Success, with no download. Otherwise Loading is stored and sent to the listener first.
 * Then the downloader fetches the service's papers restricted to those titles as cids, and
 * TitleFilterHandler later replaces Loading with the filtered result.
 */
package app.catalog5

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import app.core.Resource

class TitlesResultHandler(
    private val repository: CatalogRepository,
    private val listener: (Resource<List<Newspaper>>) -> Unit,
    private val service: Service
) : (List<String>) -> Unit {
    override fun invoke(titles: List<String>) {
        when {
            // No titles means no matching newspapers, so the download is skipped entirely.
            titles.isEmpty() -> Resource.Success<List<Newspaper>>(emptyList(), false).also {
                repository.filteredState = it
                listener(it)
            }
            else -> Resource.Loading<List<Newspaper>>().apply { repository.filteredState = this }.also {
                listener(it)
                repository.downloader.loadPapers(createAllFilter().apply {
                    setService(service)
                    // The same strings act as the cid filter here and as the name filter in
                    // TitleFilterHandler.
                    cidList = titles
                }, TitleFilterHandler(repository, listener, titles))
            }
        }
    }
}
