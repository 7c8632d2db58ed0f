/*
 * Opens the hub sheet on click: it resets navigation events to an initial state, marks the sheet
 * opened, and then replaces the view model's subscriptions with one that listens for
 * favourite-change events. Each event is delayed one second, delivered on the main thread and
 * handed to ReloadIfClosed.
 */
package app.home2

import android.view.View
import reactive.ValueRelay
import app.events.PublicationFavoriteChanged
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import app.hub.PublicationsHubViewModel
import app.hub.ScreenState

/**
 * A click listener that opens the view model's sheet and listens for publication favourite changes.
 */
internal class SearchButtonClickListener(private val fragment: HomeFeedFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.viewModel.also { viewModel ->
            viewModel.navigationEvents.value = ScreenState.Initial()

            viewModel.sheetState = PublicationsHubViewModel.SheetState.Opened

            // Clearing first means repeated clicks leave a single listener, but it also disposes
            // any other subscription held in the view model's disposables.
            viewModel.disposables.clear()

            viewModel.disposables.add(
                ValueRelay.DEFAULT.flowOf(PublicationFavoriteChanged::class.java)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(app.hub.ReloadIfClosed(viewModel))
            )
        }
    }
}
