package app.publications.ui

import android.view.View
import app.catalog3.ErrorToastConsumer
import app.publications.hub.FavoriteErrorHandler
import app.publications.hub.FavoriteStatusUpdater
import com.evsanor.pressreader.android.publications.model.FavoriteStatus
import common.DisposableUtils

class FavoriteClickListener(private val fragment: PublicationDetailsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.viewModel.run {
            // Any earlier favorite request is disposed first so only the latest toggle's result is
            // handled.
            disposable?.let { disposable -> du.b.dispose(disposable) }
            currentNewspaper.value?.let {
                val favoriteFlag = !it.isFavorite
                // The flag and the published status change at once, before the server call
                // returns; the error handler receives the newspaper to act on a failure.
                it.isFavorite = favoriteFlag
                // A null cid is sent as an empty string.
                favoriteStatus.postValue(FavoriteStatus(favoriteFlag, it.cid ?: "", false))
                val singleResponse = tracker.updateFavorite(
                        publicationState?.service,
                        it,
                        favoriteFlag
                ).i(io.reactivex.schedulers.Schedulers.io())
                disposable = DisposableUtils.subscribeSafe(
                        hu.o(
                                singleResponse,
                                io.reactivex.internal.functions.Functions.emptyConsumer(),
                                ErrorToastConsumer(1, FavoriteErrorHandler(this, it)),
                                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                                io.reactivex.internal.functions.Functions.EMPTY_ACTION
                        ).doOnComplete(FavoriteStatusUpdater(this, it))
                )
            }
        }
    }

}
