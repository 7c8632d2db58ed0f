/*
 * Stores each catalog update of followed papers on the view model and has it republish the
 * combined channel list.
 */
package app.channels2

import app.core.Resource
import com.evsanor.pressreader.android.core.catalog.Newspaper

class CatalogUpdateHandler(
    val viewModel: ChannelsViewModel
) : (Resource<List<Newspaper>>) -> Unit {
    override fun invoke(update: Resource<List<Newspaper>>) {
        viewModel.newspapers = update
        viewModel.publishCombinedState()
    }
}
