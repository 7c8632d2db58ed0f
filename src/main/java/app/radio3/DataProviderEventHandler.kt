/*
 * Installs the radio provider carried by a DataProviderEvent on the RadioViewModel and makes the
 * view model its policy. It then reports the detected feed type as an action and a TimelineState
 * effect. Finally it subscribes the view model to the provider's bitmaps, requests and listeners,
 * adding each subscription to the view model's disposables so onCleared ends them.
 */
package app.radio3

import app.article.model.FeedType
import app.core.ErrorAction
import app.feed.MultiConsumer
import app.feed2.ArticleFeed
import app.feed2.IssuePlayer
import app.gallery.ResultConsumer
import app.state.DataProviderEvent

class DataProviderEventHandler(private val viewModel: RadioViewModel) : Function1<DataProviderEvent, Unit> {
    override fun invoke(event: DataProviderEvent) {
        val viewModel = this.viewModel

        val it = event.loader
        // A null loader clears the provider, and the three let blocks below then subscribe to
        // nothing.
        viewModel.dataProvider = it
        it?.policy = viewModel

        val dataProvider = it

        // IssuePlayer is tested first, and anything else, including a null loader, counts as
        // SINGLE_ARTICLE.
        val feedType = if (dataProvider is IssuePlayer) FeedType.ISSUE else if (dataProvider is ArticleFeed) FeedType.HOME_FEED else FeedType.SINGLE_ARTICLE
        viewModel.sendAction(RadioState.RadioTypeDetected(feedType))
        viewModel.sendEffect(PlayerEvent2.TimelineState())

        val disposables = viewModel.disposables
        viewModel.dataProvider?.let { item ->
            disposables.add(item.bitmaps.subscribe(MultiConsumer(5, viewModel)))
        }
        // Requests are moved to the main thread before SwitchingConsumer sees them; bitmaps are
        // not.
        viewModel.dataProvider?.let { item ->
            disposables.add(item.requests.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(SwitchingConsumer(0, viewModel, item)))
        }
        // This subscription is also added to the view model's disposables.
        viewModel.dataProvider?.let { item ->
            disposables.add(item.listeners.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(ResultConsumer(1, viewModel), ErrorAction(7, RadioErrorHandler(viewModel)), io.reactivex.internal.functions.Functions.EMPTY_ACTION))
        }
    }
}
