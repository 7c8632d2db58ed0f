/*
 * Handles a failed favorite request. It resets favoriteStatus from the newspaper's current
 * isFavorite value and its name, using an empty name when that is null and false as the last flag.
 * It then shows the server error text as the title.
 */
package app.publications.hub

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.FavoriteStatus

internal class FavoriteErrorHandler(private val viewModel: PublicationViewModel, private val newspaper: Newspaper) : Function1<Throwable?, Unit> {
    override fun invoke(throwable: Throwable?) {
        viewModel.favoriteStatus.value = FavoriteStatus(newspaper.isFavorite, newspaper.name ?: "", false)
        viewModel.titleText.value = viewModel.resourcesManager.getString(R.string.error_contacting_server)
    }
}
