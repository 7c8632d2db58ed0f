package app.search2

import app.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.Section
import io.reactivex.functions.Consumer

/**
 * Stores a section's loaded newspapers and reports them; the placeholder list (nothing fetched)
 * restores the state held before the load. A load asked for while this one ran is made again.
 */
class SectionIssuesSuccessHandler(
    private val repository: LatestIssuesRepository,
    private val key: Pair<Service, Section>,
    private val placeholder: List<Newspaper>,
    private val sourceData: Resource<List<Newspaper>>,
    private val completion: (Resource<List<Newspaper>>) -> Unit
) : Consumer<List<Newspaper>> {
    override fun accept(newspapers: List<Newspaper>) {
        val refreshed = repository.sectionRefreshFlags[key] ?: false
        val result: Resource<List<Newspaper>> =
            if (newspapers === placeholder) sourceData else Resource.Success(newspapers, false)
        repository.sectionLoads[key] = result
        completion(result)
        if (refreshed) {
            repository.sectionRefreshFlags.remove(key)
            repository.getSectionIssues(key, completion)
        }
    }
}
