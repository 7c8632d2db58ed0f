package app.search2

import app.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.Section
import io.reactivex.functions.Consumer

/**
 * A failed section load keeps the data held before it and reports a recoverable error.
 */
class SectionIssuesErrorHandler(
    private val sourceData: Resource<List<Newspaper>>,
    private val repository: LatestIssuesRepository,
    private val key: Pair<Service, Section>,
    private val completion: (Resource<List<Newspaper>>) -> Unit
) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        val result = Resource.toError(sourceData, "", false)
        repository.sectionLoads[key] = result
        completion(result)
    }
}
