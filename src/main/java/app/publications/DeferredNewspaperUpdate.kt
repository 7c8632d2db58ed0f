/*
 * Success callback for a subscription request: publishes the newspaper through selectedNewspaper
 * unless the view model was cleared.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.Newspaper

class DeferredNewspaperUpdate(
    private val viewModel: CatalogViewModel,
    private val newspaper: Newspaper,
) : io.reactivex.functions.Action {
    override fun run() {
        if (!viewModel.cleared) {
            viewModel.selectedNewspaper.value = newspaper
        }
    }
}
