/*
 * Holds the radio screen's state: the media browser connection, the current provider and the items
 * built from it. Its init subscribes to the app's event bus, and DataProviderEventHandler installs
 * the provider and its subscriptions. The screen reads three flows: events from an unlimited
 * RadioState channel, effects from an unlimited channel, and actions from a conflated channel that
 * keeps only the latest unread value. sendAction and sendEffect stream into these channels in
 * viewModelScope. onCleared ends every subscription, disconnects and stops the media service,
 * flushes tracking and releases the provider.
 */
package app.radio3

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import androidx.lifecycle.ViewModel
import app.article.model.ArticleItem
import app.article.model.IssueBuyingRequest
import app.feed2.ThumbnailLoader
import app.menu.StorageItem
import app.sections.MediaBrowserController
import app.tracking.UsageTracker
import com.evsanor.pressreader.android.core.ServiceCache
import androidx.lifecycle.viewModelScope
import app.coroutines.stream
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.receiveAsFlow
import library.MyLibraryItem
import pdf.PdfDocumentController as ArticleActionHandler

class RadioViewModel(
        val serviceConnection: MediaBrowserController,
        val serviceManager: ServiceCache,
        val readingMapHelper: UsageTracker) : ViewModel(), PlayerCommandHandler {

    var playerController: MyLibraryItem? = null

    var playbackHelper: ArticleActionHandler? = null
    var dataProvider: ThumbnailLoader? = null

    var retryCount: Int = 0

    var isPlaying: Boolean = false
    var selectedIndex = -1

    /**
     * Each lazy reads serviceConnection once, on first access, and caches the result; if the
     * controller is null then, getMediaController keeps returning null afterwards.
     */
    val mediaController = lazy { serviceConnection.controller?.transportControls }
    val serviceInstance = lazy { serviceConnection.connected }
    val sessionSource = lazy { serviceConnection.ttsChecked }
    val settingsSource = lazy { serviceConnection.languageInstallRequested }

    var items: ArrayList<StorageItem>? = null
    var currentArticle: ArticleItem? = null

    val eventChannel = Channel<RadioState>(Channel.UNLIMITED)
    val events = eventChannel.receiveAsFlow()

    // Every effect reaches the screen: a conflated channel kept only the last of those sent together
    // (the playing state, sent just before the buffering one, was lost and Play showed while playing).
    val effectChannel = Channel<Any>(Channel.UNLIMITED)
    val effects = effectChannel.receiveAsFlow()

    val actionChannel = Channel<Any>(Channel.CONFLATED)
    val actions = actionChannel.receiveAsFlow()

    val disposables = io.reactivex.disposables.CompositeDisposable()

    init {
        // The view model takes the radio service's provider (its articles, requests and bitmaps)
        // from the app's event bus, where the service posts it on COMMAND_INIT_RADIO_PROVIDER.
        disposables.add(reactive.ValueRelay.DEFAULT.flowOf(app.state.DataProviderEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { DataProviderEventHandler(this).invoke(it) })
    }

    /**
     * Disposing first stops bus and provider callbacks from reaching this view model while the
     * service connection is torn down.
     */
    override fun onCleared() {
        disposables.dispose()

        serviceConnection.browser.disconnect()

        serviceConnection.controller?.transportControls?.stop()
        serviceConnection.controller?.unregisterCallback(serviceConnection.connectionCallback.controllerCallback)
        // Passing null removes every pending callback and message on the controller callback's
        // handler.
        serviceConnection.connectionCallback.controllerCallback.handler.removeCallbacksAndMessages(null)
        // The same childrenCallback object must be passed here for the browser to match the
        // subscription.
        serviceConnection.browser.unsubscribe(
                "parentId",
                childrenCallback)

        readingMapHelper.flush()

        dataProvider?.release()
    }

    /**
     * Returns true, letting playback go on, when there is no article or it uses the new layout.
     * Otherwise it pauses and returns false, sending a buying request only when a fallback service
     * exists.
     */
    override fun handle(article: ArticleItem): Boolean {
        article.article?.let {
            if (it.isNewLayout) {
                return true
            }

            getMediaController()?.pause()

            serviceManager.getFallbackService()?.let { service ->
                val issue = it.issue

                // The id is catalog id followed by date string, so "cat" and "d1" give "catd1"; a
                // null issue gives "nullnull".
                val issueId = String.format("%s%s", *arrayOf(issue?.getCatalogId(), issue?.getDateString()))
                sendAction(RadioState.IssueBuyingRequired(IssueBuyingRequest(service, issueId)))
            }
            return false
        }
        return true
    }

    fun getMediaController(): MediaControllerCompat.TransportControls? = mediaController.value

    /** Hands the screen's arguments (the issue, or the shared article list, to read) to the radio service. */
    fun initPlayer(arguments: Bundle) {
        serviceConnection.sendCommand(arguments, "COMMAND_INIT_RADIO_PROVIDER")
    }

    val childrenCallback = object : MediaBrowserCompat.SubscriptionCallback() {
        override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
            // The loaded children are not used.
        }
    }

    fun <T : PlayerEvent2> sendEffect(effect: T) {
        effectChannel.stream(viewModelScope, effect)
    }

    fun sendAction(action: RadioState) {
        eventChannel.stream(viewModelScope, action)
    }

    /**
     * Builds one StorageItem per provider article, with its page count as text and a flag set only
     * where the index equals issueCount. With issueCount 2, only the third item is flagged; the -1
     * default never matches. A null provider leaves items null, and a null page list gives the
     * text "null".
     */
    fun buildItems() {
        items = dataProvider?.articles?.mapIndexedTo(ArrayList<StorageItem>())
        { index, article ->
             StorageItem(0, article.title,
                    dataProvider?.getPages(index)?.size.toString(),
                    (dataProvider?.issueCount ?: -1) == index, null)
        }
    }
}
