/*
 * Finishes a filtered load by keeping only the newspapers whose name appears in titles. It records
 * the outcome as filteredState and passes it to the listener.
 */
package app.catalog5

import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.core.Resource

class TitleFilterHandler(
    private val repository: CatalogRepository,
    private val listener: (Resource<List<Newspaper>>) -> Unit,
    private val titles: List<String>
) : (Resource<List<Newspaper>>) -> Unit {
    override fun invoke(resource: Resource<List<Newspaper>>) {
        val newspapers: List<Newspaper>? = resource.data
        // Example: titles ["A","B"] and newspapers named A, C and B yield [A, B]. An empty
        // non-null list stays a Success.
        val filteredByTitles: List<Newspaper>? = newspapers?.filter { titles.contains(it.name) }
        val result: Resource<List<Newspaper>> = when (filteredByTitles) {
            // Only null data, not an empty result, turns into an error resource.
            null -> Resource.Error("", false)
            else -> Resource.Success(filteredByTitles, false)
        }
        repository.filteredState = result
        listener(result)
    }
}
