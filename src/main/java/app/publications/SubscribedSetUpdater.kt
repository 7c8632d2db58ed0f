/*
 * Receives loaded favorites. When data is present, it replaces selectedNewspapers with them,
 * updates the action bar and rebuilds the list. Null data is ignored.
 */
package app.publications

import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper

class SubscribedSetUpdater(
    private val viewModel: CatalogViewModel,
) : (Resource<List<Newspaper>>) -> Unit {
    override fun invoke(result: Resource<List<Newspaper>>) {
        with(result.data) data@{
            if (this != null) {
                with(viewModel) {
                    selectedNewspapers.clear()
                    selectedNewspapers.addAll(this@data)

                    updateActionBarState()
                    loadContent()
                }
            }
        }
    }
}
