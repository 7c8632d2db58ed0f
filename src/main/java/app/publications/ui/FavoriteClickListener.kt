/*
 * Flips a newspaper's favorite flag optimistically: the view model's current newspaper is changed
 * and the new status posted before the repository update runs on the IO scheduler. The update's
 * completion and error handlers each receive the view model and that newspaper.
 */
package app.publications.ui

import android.view.View
import app.publications.hub.FavoriteErrorHandler
import app.publications.hub.FavoriteStatusUpdater
import com.evsanor.pressreader.android.publications.model.FavoriteStatus

class FavoriteClickListener(private val fragment: PublicationDetailsFragment) : View.OnClickListener {

    override fun onClick(view: View?) {
        fragment.viewModel.run {
            // Disposing the previous request first leaves only the latest tap's update subscribed
            // when the user taps repeatedly.
            disposable?.dispose()
            currentNewspaper.value?.let {
                val favoriteFlag = !it.isFavorite
                // Without a service the click does nothing, and the newspaper's flag stays as it
                // was because it is only assigned after this check.
                val service = publicationState?.service ?: return@let
                it.isFavorite = favoriteFlag
                // A null cid is posted as an empty string.
                favoriteStatus.postValue(FavoriteStatus(favoriteFlag, it.cid ?: "", false))
                val singleResponse = newspaperSubscriptionRepository.updateMyNewspaper(
                        service,
                        it,
                        favoriteFlag
                ).subscribeOn(io.reactivex.schedulers.Schedulers.io())
                disposable = singleResponse.doOnComplete(FavoriteStatusUpdater(this, it)).subscribeWith(
                        io.reactivex.internal.observers.CallbackCompletableObserver(
                                io.reactivex.functions.Consumer(FavoriteErrorHandler(this, it)),
                                io.reactivex.internal.functions.Functions.EMPTY_ACTION
                        )
                )
            }
        }
    }

}
