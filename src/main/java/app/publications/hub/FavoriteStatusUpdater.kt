/*
 * Rx completion action that posts the newspaper's favorite flag and cid to favoriteStatus. Because
 * it uses postValue, it can run on any thread, and a null cid is sent as an empty string.
 */
package app.publications.hub

import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import io.reactivex.functions.Action

class FavoriteStatusUpdater(
    private val viewModel: PublicationViewModel,
    private val newspaper: Newspaper
) : Action {
    override fun run() {
        val cid = newspaper.cid
        viewModel.favoriteStatus.postValue(
            FavoriteStatus(
                newspaper.isFavorite,
                cid ?: "",
                true
            )
        )
    }
}
