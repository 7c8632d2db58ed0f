package app.hub

import app.core.Resource
import app.publication.PublicationData

/*
 * The home hub's reactions to the app's events (BaseHomeFragment subscribes them on ValueRelay)
 * and the mappings of its state that the home screens observe.
 */

/** The catalog's items changed: the hub loads again. */
class ReloadOnCatalogItems(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(event: Any?) = viewModel.refreshHub()
}

/** The catalog was synchronised with the server: the hub loads again. */
class ReloadOnCatalogSync(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(event: Any?) = viewModel.refreshHub()
}

/** The library's items changed: the hub loads again. */
class ReloadOnItems(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(event: Any?) = viewModel.refreshHub()
}

/** An item was added: the hub loads again. */
class AddItemOnEvent(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(event: Any?) = viewModel.refreshHub()
}

/** Another service was paired: the hub starts over for it. */
class ResetOnServicePair(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(event: Any?) = viewModel.resetAndReload()
}

/** A service's flags changed: the hub is cleared and loads again. */
class ClearHubOnEvent(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(event: Any?) = viewModel.resetAndReload()
}

/** A favourite changed: the hub loads again, unless the publications sheet is open (it reloads when it closes). */
class ReloadIfNotOpened(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        if (viewModel.sheetState != PublicationsHubViewModel.SheetState.Opened) {
            viewModel.refreshHub()
        }
    }
}

/** A favourite changed while searching: the hub loads again once the sheet has been closed. */
class ReloadIfClosed(private val viewModel: PublicationsHubViewModel) : (Any?) -> Unit {
    override fun invoke(event: Any?) {
        if (viewModel.sheetState == PublicationsHubViewModel.SheetState.Closed) {
            viewModel.refreshHub()
        }
    }
}

/** Whether the home screen shows its choose-publications prompt: the user's hub has loaded empty. */
class EmptyStateMapper(private val viewModel: PublicationsHubViewModel) : (Resource<PublicationData>) -> Resource<Boolean> {
    override fun invoke(state: Resource<PublicationData>): Resource<Boolean> =
        state.mapData(state is Resource.Success && viewModel.pendingFavorites == true && state.data.newspapers.isEmpty())
}

/** The feed list's state: the hub's, once the RSS channels are known; else the channels' loading or error. */
class RssStateMapper(private val viewModel: PublicationsHubViewModel) : (Resource<PublicationData>) -> Resource<PublicationData> {
    override fun invoke(state: Resource<PublicationData>): Resource<PublicationData> {
        val channels = viewModel.rssFeedState.value
        return if (channels == null || channels is Resource.Success || channels is Resource.Idle) state else channels.mapData(state.data)
    }
}
