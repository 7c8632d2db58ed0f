/*
 * Drives a reader page inside a WebView: Kotlin calls go out as named JavaScript functions through
 * jsNavigator. Notifications from the page come back through the internal* and on* methods, which
 * repost them on the shared EventBus under string topics. The public add and set methods subscribe
 * wrapper lambdas to those topics and map the caller's function to its wrapper, so remove and
 * destroy can unsubscribe the same object. Each outgoing call runs in a coroutine launched on
 * coroutineScope and answers through a callback, except the two suspend functions, which return
 * directly. openPublication must run first, because it loads the WebView modules and only then
 * assigns jsNavigator, which the outgoing calls read.
 */
package io.jalbetix.androidsdk.navigator

import android.content.Context
import android.util.Log
import androidx.annotation.Keep
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import errors.ErrorReporter
import errors.NavigatorOperation
import events.Event
import events.EventBus
import io.jalbetix.androidsdk.publication.Blob
import io.jalbetix.androidsdk.publication.BlobData
import io.jalbetix.androidsdk.publication.Link
import io.jalbetix.androidsdk.publication.LocalizedStringAdapter
import io.jalbetix.androidsdk.publication.Locator
import io.jalbetix.androidsdk.publication.Publication
import io.jalbetix.androidsdk.webview.WebView
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import runtime.Module
import org.json.JSONException
import org.json.JSONObject
import app.relay.Relay
import app.relay.RelayRef
import web.ViewClient

/**
 * Owns one WebView and the scope that all its coroutines run in. Callbacks are invoked from those
 * coroutines, so with the factory's default scope they run on the main dispatcher.
 */
class Navigator (private val webView: WebView, private val coroutineScope: CoroutineScope) {
    private var currentSelection: SelectionInfo? = null
    private var isScreenTransitionAnimationEnabled = false;
    /**
     * Assigned only inside openPublication's load lambda. Until then, any method that calls child
     * on it throws UninitializedPropertyAccessException inside its coroutine. Methods that wrap
     * the call in a try block turn that exception into a report, a log line or a callback error.
     */
    internal lateinit var jsNavigator: RelayRef
    private var pinchGestureListener: ((String, Double) -> Unit)? = null
    /**
     * Declared before the adapter fields below, which all derive from it. Kotlin initializes
     * properties top to bottom, so moving this below them would leave them reading an
     * uninitialized property. The two custom adapters are registered before build, so every
     * adapter taken from this instance can use them.
     */
    internal val moshi: Moshi = Moshi.Builder().apply {
        add(LocalizedStringAdapter())
        add(ViewSettingsAdapter())
    }.build()

    /**
     * Wraps the WebView bridge. openPublication hands it to a RelayRef only through a
     * WeakReference, so this field is what keeps it reachable, and destroy cancels it.
     */
    private val relay = Relay(webView)

    /**
     * Topic keys for EventBus. EventBus is reached statically rather than through this instance,
     * so these strings are not scoped to one Navigator: two instances post to and unsubscribe from
     * the same topics.
     */
    private val locationChangedEventId = "OnLocationChanged"
    private val viewportTappedEventId = "OnViewportTapped"

    private val highlightSelectedEventId = "OnHighlightSelected"
    private val selectionChangedEventId = "OnSelectionChanged"
    private val pinchGestureId = "OnPinchGesture"
    private val externalLinkClickedUrl = "OnExternalLinkClickUrl"
    private val contentIsLoadingId = "OnContentIsLoading"
    private val pageLabelInfoId = "onPageLabelInfoChanged"
    private val selectionChanging = "onSelectionChanging"

    private val viewportResizeStart = "onViewportResizeStart"
    private val viewportResized = "onViewportResized"
    private val viewportResizeStartImmediate = "onViewportResizeStartImmediate"


    /**
     * Defaults kept until setGestureParameters supplies a non-null value for either one.
     */
    private var swipeVelocityThreshold : Double = 300.0
    private var panPageTurnThreshold : Double = 0.2

    private val viewSettingsAdapter: JsonAdapter<ViewSettings> = moshi.adapter(ViewSettings::class.java)
    private val blobDataAdapter: JsonAdapter<BlobData> = moshi.adapter(BlobData::class.java)
    private val visiblePageLabelsInfoListener: JsonAdapter<PageLabelInfo> = moshi.adapter(PageLabelInfo::class.java)
    private val tapLocationAdapter: JsonAdapter<TapLocation> = moshi.adapter(TapLocation::class.java)

    /**
     * Each map links the caller's function to the wrapper actually subscribed on EventBus, because
     * unsubscribing needs the wrapper object. Keys compare by function instance, so passing the
     * same lambda twice subscribes it twice but keeps only the last wrapper here.
     */
    private val listOfLocationChangeHandlers = mutableMapOf<(List<Locator>) -> Unit, (Event<List<Locator>>) -> Unit>()
    private val listOfOnContentIsLoadingHandlers = mutableMapOf<(Boolean) -> Unit, (Event<Boolean>) -> Unit>()
    private val listOfOnViewportResizeStart = mutableMapOf<(Boolean) -> Unit, (Event<Boolean>) -> Unit>()
    private val listOfOnViewportResized = mutableMapOf<(Boolean) -> Unit, (Event<Boolean>) -> Unit>()
    private val listOfOnViewportResizeStartImmediate = mutableMapOf<(Boolean) -> Unit, (Event<Boolean>) -> Unit>()
    /**
     * Generic element types are erased at runtime, so the List<Locator> type is built explicitly
     * for Moshi to pick the right element adapter.
     */
    private val locationListType = Types.newParameterizedType(List::class.java, Locator::class.java)
    private val locationListAdapter: JsonAdapter<List<Locator>> = moshi.adapter(locationListType)
    private val locationAdapter: JsonAdapter<Locator> = moshi.adapter(Locator::class.java)
    private val linkAdapter: JsonAdapter<Link> = moshi.adapter(Link::class.java)
    private val listOfTappedHandlers = mutableMapOf<(TapLocation) -> Unit, (Event<TapLocation>) -> Unit>()
    /**
     * hotZones may hold the same zone more than once. For each zone, hotZoneTapHandlers keeps one
     * tap handler per configureMiroVik call, in call order, and removeMiroVik relies on that order
     * when it pops the last one.
     */
    private val hotZones = mutableListOf<MiroVik>()
    private val hotZoneTapHandlers = mutableMapOf<MiroVik, MutableList<(TapLocation) -> Unit>>()
    private val listOfPinchGestureHandlers = mutableMapOf<((Pair<String, Double>) -> Unit), (Event<Pair<String, Double>>) -> Unit>()
    private val highlightsType = Types.newParameterizedType(List::class.java, NewHighlightInfo::class.java)
    private val highlightsAdapter: JsonAdapter<List<NewHighlightInfo>> = moshi.adapter(highlightsType)
    private val highlightsIdType = Types.newParameterizedType(List::class.java, String::class.java)
    private val highlightsIdAdapter: JsonAdapter<List<String>> = moshi.adapter(highlightsIdType)
    private val listOfHighlightSelectedHandlers = mutableMapOf<((SelectedHighlightInfo) -> Unit), (Event<SelectedHighlightInfo>) -> Unit>()
    private val listOfSelectionChangingHandlers = mutableMapOf<((SelectionInfo) -> Unit), (Event<SelectionInfo>) -> Unit>()

    private val highlightInfoAdapter: JsonAdapter<SelectedHighlightInfo> = moshi.adapter(SelectedHighlightInfo::class.java)
    private val listOfSelectionChangedHandlers = mutableMapOf<((SelectionInfo) -> Unit), (Event<SelectionInfo>) -> Unit>()
    private val selectionInfoAdapter: JsonAdapter<SelectionInfo> = moshi.adapter(SelectionInfo::class.java)

    /**
     * Holds either the JSON array string written by setCustomStyleSheets or whatever string was
     * given to setCustomStyleSheetPaths. No method in this class sends it to the page.
     */
    internal var customStyleSheetPaths = ""

    internal fun internalHighlightSelectedHandler(highlightPara: Any?) {
        // let is called without ?., so it also runs for a null argument and hands null to the
        // adapter. Whatever the adapter returns is posted to the highlight-selected topic.
        highlightPara.let {
            val highlightInfo = highlightInfoAdapter.fromJsonValue(it)
            EventBus.post(highlightSelectedEventId, highlightInfo)
        }

    }

    internal fun internalViewportTappedHandler(tapLocationRaw: Any?) {
        // Decoded taps are posted to the viewport-tapped topic, which feeds both
        // addOnViewportTappedHandler subscribers and every hot zone's handler.
        val tapLocation = tapLocationAdapter.fromJsonValue(tapLocationRaw)
        EventBus.post(viewportTappedEventId, tapLocation)
    }

    internal fun internalLocationChangedHandler() {
        // The notification carries no location, so the current one is fetched back from the page.
        // On failure the error is only logged and no event is posted.
        this.getLocation { location, optionalError ->
            if (optionalError != null) {
                Log.d("Navigator", optionalError.toString())
                return@getLocation
            }

            EventBus.post(locationChangedEventId, location)
        }
    }

    internal fun internalPinchHandler(state: String, scale: Double) {
        val pinchGestureInfo = Pair(state, scale)
        EventBus.post(pinchGestureId, pinchGestureInfo)
    }

    internal fun internalSelectionChangedHandler(selectionPara: Any?) {
        // Both selection handlers decode the same SelectionInfo shape and differ only in topic:
        // selectionChangedEventId here, selectionChanging in the next method.
        selectionPara.let {
            val selectionInfo = selectionInfoAdapter.fromJsonValue(it)
            EventBus.post(selectionChangedEventId, selectionInfo)
        }
    }

    internal fun internalSelectionChangingHandler(selectionPara: Any?){
        selectionPara.let {
            val selectionInfo = selectionInfoAdapter.fromJsonValue(it)
            EventBus.post(selectionChanging, selectionInfo)
        }
    }

    internal fun onExternalLinkClicked(url: String?){
        EventBus.post(externalLinkClickedUrl, url)
    }

    internal fun onContentIsLoading(isLoading: Boolean) {
        EventBus.post(contentIsLoadingId, isLoading)
    }

    internal fun onPageLabelInfoChanged(visiblePageInfoListener: List<PageLabelInfo>){
        EventBus.post(pageLabelInfoId, visiblePageInfoListener)
    }

    /**
     * The three resize notifications post a fixed true, so subscribers learn only that the event
     * happened.
     */
    internal fun onViewportResizeStart(){
        EventBus.post(viewportResizeStart, true)
    }

    internal fun onViewportResizeStartImmediate(){
        EventBus.post(viewportResizeStartImmediate, true)
    }

    internal fun onViewportResized(){
        EventBus.post(viewportResized, true)
    }

    fun getWebView(): WebView = webView

    fun getCurrentBackgroundColor(readingMode: ReadingMode? = null,  callback: (String?, Exception?) -> Unit) {
        coroutineScope.launch {
            try {
                // A null readingMode sends an empty string. The reply is cast to String? inside
                // the try, so a non-string reply reaches the callback as an error instead of
                // escaping the coroutine.
                val color = jsNavigator.child("getCurrentBackgroundColor").send(readingMode?.string ?: "")
                callback(color as String?, null)
            } catch (e: Exception) {
                callback(null, Exception(e.message))
            }
        }
    }

    fun removeLocationChangedHandler() {
        // unsubscribeAll clears the whole topic, including wrappers added through other Navigator
        // instances. listOfLocationChangeHandlers keeps its entries.
        EventBus.unsubscribeAll(locationChangedEventId)
    }

    fun addLocationChangedHandler(handler: (List<Locator>) -> Unit) {

        // The wrapper unpacks the event payload, so callers receive the plain list rather than the
        // Event.
        val internalHandler: (Event<List<Locator>>) -> Unit = { handler(it.payload) }

        listOfLocationChangeHandlers[handler] = internalHandler
        EventBus.subscribe(locationChangedEventId, 1, internalHandler)
    }

    fun addOnContentIsLoadingHandler(handler: (Boolean) -> Unit) {

        val internalHandler: (Event<Boolean>) -> Unit = { handler(it.payload) }

        listOfOnContentIsLoadingHandlers[handler] = internalHandler
        EventBus.subscribe(contentIsLoadingId, 1, internalHandler)
    }

    fun addOnViewportResizeStart(handler: (Boolean) -> Unit) {

        val internalHandler: (Event<Boolean>) -> Unit = { handler(it.payload) }

        listOfOnViewportResizeStart[handler] = internalHandler
        EventBus.subscribe(viewportResizeStart, 1, internalHandler)
    }

    fun addOnViewportResized(handler: (Boolean) -> Unit) {

        val internalHandler: (Event<Boolean>) -> Unit = { handler(it.payload) }

        listOfOnViewportResized[handler] = internalHandler
        EventBus.subscribe(viewportResized, 1, internalHandler)
    }

    fun addOnViewportResizeStartImmediate(handler: (Boolean) -> Unit) {

        val internalHandler: (Event<Boolean>) -> Unit = { handler(it.payload) }

        listOfOnViewportResizeStartImmediate[handler] = internalHandler
        EventBus.subscribe(viewportResizeStartImmediate, 1, internalHandler)
    }

    fun setExternalLinkCLickListener(url: (String) -> Unit) {
        // This wrapper is not stored in any map, so neither a remove method nor destroy
        // unsubscribes it. The same holds for setOnPageLabelInfoChangedListener.
        val internalHandler: (Event<String>) -> Unit = { url(it.payload) }

        EventBus.subscribe(externalLinkClickedUrl, 1, internalHandler)
    }

    fun addSelectionChangingHandler(handler: (SelectionInfo) -> Unit) {
        val internalHandler: (Event<SelectionInfo>) -> Unit = { handler(it.payload) }
        listOfSelectionChangingHandlers[handler] = internalHandler
        EventBus.subscribe(selectionChanging, 1, internalHandler)
    }

    fun removeSelectionChangingHandlers() {
        EventBus.unsubscribeAll(selectionChanging)
    }

    fun setOnPageLabelInfoChangedListener (handler: (List<PageLabelInfo>) -> Unit) {
        val internalHandler: (Event<List<PageLabelInfo>>) -> Unit = { handler(it.payload) }

        EventBus.subscribe(pageLabelInfoId, 1, internalHandler)
    }

    fun removeOnContentIsLoadingHandler(handler: (Boolean) -> Unit) {
        val internalHandler = listOfOnContentIsLoadingHandlers[handler]

        // An unknown handler is logged and ignored, and EventBus is left untouched.
        if (internalHandler == null) {
            Log.e("Navigator", "No such handler in OnContentIsLoading")
            return
        }

        EventBus.unsubscribe(contentIsLoadingId, internalHandler)

        listOfOnContentIsLoadingHandlers.remove(handler)
    }

    fun removeOnViewportTappedHanlder() {
        // Clears every tap subscriber on the topic, hot zone handlers included. hotZones,
        // hotZoneTapHandlers and listOfTappedHandlers stay populated.
        EventBus.unsubscribeAll(viewportTappedEventId)
    }

    fun addOnViewportTappedHandler(handler: (TapLocation) -> Unit) {
        val internalHandler: (Event<TapLocation>) -> Unit = { handler(it.payload) }

        listOfTappedHandlers[handler] = internalHandler
        EventBus.subscribe(viewportTappedEventId, 1, internalHandler)
    }

    /**
     * Each zone adds its own tap handler; removeMiroVik and removeAllHotZones unsubscribe it as
     * well as editing the hotZones list.
     */
    fun configureMiroVik(zone: MiroVik) {
        // There is no duplicate check. Configuring one zone twice gives two list entries and two
        // handlers, and a tap inside its geometry then calls onTap twice.
        hotZones.add(zone)
        // Every zone sees every tap and tests it against its own geometry, so overlapping zones
        // each fire for a tap in the overlap.
        val handler: (TapLocation) -> Unit = { tapLocation ->
            if (zone.geometry.contains(tapLocation)) zone.onTap()
        }
        hotZoneTapHandlers.getOrPut(zone) { mutableListOf() }.add(handler)
        // Registering through addOnViewportTappedHandler puts the handler in listOfTappedHandlers,
        // which is where unsubscribeHotZoneTap finds its wrapper.
        addOnViewportTappedHandler(handler)
    }

    fun enablePageTurningOnTap (prevZone: MiroVikGeometry, nextZone: MiroVikGeometry) {
        // The empty callbacks discard both the move result and any error from goBackward and
        // goForward.
        val navigatePrevZone = MiroVik(prevZone, onTap = { goBackward { _, _ -> } })
        val navigateNextZone = MiroVik(nextZone, onTap = { goForward { _, _ -> } })

        configureMiroVik(navigatePrevZone)
        configureMiroVik(navigateNextZone)
    }

    fun removeAllHotZones() {
        hotZones.clear()
        // Handlers from every zone's list are unsubscribed before the map is cleared. Clearing
        // first would drop the references needed to unsubscribe them.
        hotZoneTapHandlers.values.flatten().forEach { unsubscribeHotZoneTap(it) }
        hotZoneTapHandlers.clear()
    }

    fun removeMiroVik(zone: MiroVik) {
        if (hotZones.contains(zone)) {
            hotZones.remove(zone)
            // Only one handler is removed, the one most recently added for that zone, matching the
            // single hotZones.remove. For a zone configured twice, one call leaves one list entry
            // and one handler active.
            hotZoneTapHandlers[zone]?.removeLastOrNull()?.let { unsubscribeHotZoneTap(it) }
        }
    }

    private fun unsubscribeHotZoneTap(handler: (TapLocation) -> Unit) {
        // remove returns null for a handler that is no longer mapped, and in that case nothing is
        // unsubscribed.
        listOfTappedHandlers.remove(handler)?.let { EventBus.unsubscribe(viewportTappedEventId, it) }
    }

    fun removeAllSignalHandler() {
        // Only the location and tap topics are cleared, each with unsubscribeAll. Every other
        // topic and every handler map is left as it is.
        removeLocationChangedHandler()
        removeOnViewportTappedHanlder()
    }

    fun enablePinchGestureDetection(isEnabled: Boolean = true) {
        // Currently has no effect.
    }

    fun setPinchGestureListener(listener: (Pair<String, Double>) -> Unit) {
        val internalHandler: (Event<Pair<String, Double>>) -> Unit = { listener(it.payload) }

        listOfPinchGestureHandlers[listener] = internalHandler
        EventBus.subscribe(pinchGestureId, 1, internalHandler)
    }

    fun addHighlight(id: String, startLoc: Locator, endLoc: Locator, color: String, duration: Int = 0) {
        // Both locators are serialized on the caller's thread before the coroutine starts, so a
        // serialization error throws to the caller instead of going to ErrorReporter.
        val startLocJson = locationAdapter.toJson(startLoc)
        val endLocJson = locationAdapter.toJson(endLoc)

        coroutineScope.launch {

            try {
                jsNavigator.child("addHighlight")
                    .send(id, startLocJson, endLocJson, color, duration)
            } catch (e: Exception) {
                // Send failures, including jsNavigator not yet being assigned, are only reported.
                // The caller gets no signal either way.
                ErrorReporter.report(NavigatorOperation.addHighlight, e)
            }
        }
    }

    fun addHighlights(list: List<NewHighlightInfo>) {

        // The whole list goes over as one JSON array string in a single call.
        val json = highlightsAdapter.toJson(list)

        coroutineScope.launch {
            try {
                jsNavigator.child("addHighlightList")
                    .send(json)
            } catch (e: Exception) {
                ErrorReporter.report(NavigatorOperation.addHighlightList, e)
            }
        }
    }

    fun updateHighlight(id: String, color: String) {
        coroutineScope.launch {
            try {
                jsNavigator.child("updateHighlight")
                    .send(id, color)
            } catch (e: Exception) {
                // updateHighlight, removeHighlight, removeHighlights and clearSelection only log
                // failures. Nothing is passed to ErrorReporter or back to the caller.
                Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
            }
        }
    }

    fun removeHighlight(id: String) {
        coroutineScope.launch {
            try {
                jsNavigator.child("deleteHighlight")
                    .send(id)
            } catch (e: Exception) {
                Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
            }
        }
    }

    fun removeHighlights(list: List<String>) {
        // Ids are sent as a JSON array string; for example, listOf("a", "b") becomes ["a","b"].
        val json = highlightsIdAdapter.toJson(list)

        coroutineScope.launch {
            try {
                jsNavigator.child("deleteHighlightList")
                    .send(json)
            } catch (e: Exception) {
                Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
            }
        }
    }

    fun removeReflowHighlightAndRefreshID() {
        coroutineScope.launch {
            // Skipped silently until a publication has been opened.
            if (this@Navigator::jsNavigator.isInitialized) {
                try {
                    jsNavigator.child("removeReflowHighlightAndRefreshID")
                        .send()
                }
                catch (e: Exception) {
                    ErrorReporter.report(NavigatorOperation.removeReflowHighlightAndRefreshID, e)
                }
            }
        }
    }

    fun setHighlightingOnReflow(flag: Boolean, color: String = "", duration: Int = 0) {
        coroutineScope.launch {
            try {
                // When the caller gives only flag, the default color and duration are forwarded
                // unchanged.
                jsNavigator.child("setHighlightingOnReflow")
                    .send(flag, color, duration)
            }
            catch (e: Exception) {
                ErrorReporter.report(NavigatorOperation.setHighlightingOnReflow, e)
            }
        }
    }

    fun addHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) {

        val internalHandler: (Event<SelectedHighlightInfo>) -> Unit = { handler(it.payload) }

        listOfHighlightSelectedHandlers[handler] = internalHandler
        EventBus.subscribe(highlightSelectedEventId, 1, internalHandler)
    }

    fun removeHighlightSelectedHandler(handler: (SelectedHighlightInfo) -> Unit) {

        val internalHandler = listOfHighlightSelectedHandlers[handler]

        if (internalHandler == null) {
            Log.e("Navigator", "No such handler in LocationChanged")
            return
        }

        EventBus.unsubscribe(highlightSelectedEventId, internalHandler)

        listOfHighlightSelectedHandlers.remove(handler)
    }

    fun addSelectionChangedHandler(handler: (SelectionInfo) -> Unit) {
        val internalHandler: (Event<SelectionInfo>) -> Unit = { handler(it.payload) }
        listOfSelectionChangedHandlers[handler] = internalHandler
        EventBus.subscribe(selectionChangedEventId, 1, internalHandler)
    }

    fun clearSelection() {
        coroutineScope.launch {
            try {
                jsNavigator.child("clearSelection").send()
            } catch (e: Exception) {
                Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
            }
        }
    }

    fun removeSelectionChangedHandler(handler: (SelectionInfo) -> Unit) {
        // Unlike the other remove methods, this one ignores an unknown handler silently: the
        // lookup yields null and remove does nothing.
        listOfSelectionChangedHandlers[handler]?.let {
            EventBus.unsubscribe(selectionChangedEventId, it)
        }
        listOfSelectionChangedHandlers.remove(handler)
    }

    /**
     * Suspends until the JavaScript answers, so the result is that answer; it is read as a
     * Boolean and anything else
     * counts as not bookmarked.
     */
    suspend fun checkIsPageBookmarked(currentScreen: ArrayList<Locator>, bookmarks: ArrayList<Locator>): Boolean {
        var success = false
        run {
            // There is no try here, so a send failure, or jsNavigator not yet being assigned,
            // propagates to the suspending caller. The as? cast turns a non-Boolean reply into
            // null, which the next line treats as false.
            val isContained = jsNavigator.child("isLocationContained").send(currentScreen, bookmarks) as? Boolean
            if (isContained != null && isContained) {
                success = true
            }
        }
        return success
    }

    fun setViewSettings(viewSettings: ViewSettings) {
        // Serialized on the caller's thread before the coroutine starts. The sends below run in
        // order inside one coroutine with no try, so a failing send skips every send after it.
        val json = viewSettingsAdapter.toJson(viewSettings)

        coroutineScope.launch {
            jsNavigator.child("setViewSettings").send(json)

            // After the full settings JSON, each of these three fields, when non-null, is also
            // sent on its own through updateInitialSetting under a fixed key.
            viewSettings.readingMode?.let {
                jsNavigator.child("updateInitialSetting").send("reading-mode", it.string)
            }

            viewSettings.fontSize?.let {
                // If fontSize is fractional, toInt drops the fraction; for example, 16.5 is sent
                // as 16.
                jsNavigator.child("updateInitialSetting").send("font-size", it.toInt())
            }

            viewSettings.spreadMode?.let {
                jsNavigator.child("updateInitialSetting").send("spread-mode", it.string)
            }
        }
    }

    fun getViewSettings(callback: (ViewSettings?, Exception?) -> Unit) {

        coroutineScope.launch {

            // Both start as null, so after a failed call the code below still runs, decodes null
            // and passes the call's error message on.
            var viewSettingsJSON: Any? = null
            var potentialError: String? = null
            try {

                viewSettingsJSON = jsNavigator.child("getViewSettings").send()

            } catch (e: Exception) {

                potentialError = e.message

                ErrorReporter.report(NavigatorOperation.getViewSettings, e)

                val viewSettingsError = NavigatorError.errorDescription(e)

                Log.e("Navigator", viewSettingsError.message.toString())

            }

            // Decoding sits outside the try, so only a failure of the JavaScript call is caught. A
            // null decode result yields an Exception whose message is the call's error, or null
            // when the call succeeded but the reply decoded to null.
            val vsValue = viewSettingsAdapter.fromJsonValue(viewSettingsJSON)
            if (vsValue != null) {
                callback(vsValue, null)
            } else {
                callback(null, Exception(potentialError))
            }

        }
    }

    fun enableScreenTransitionAnimation (enabled: Boolean, callback: (Boolean?, Exception?) -> Unit) {
        // Recorded before the call is sent, so it holds the requested value even when the call
        // then fails.
        isScreenTransitionAnimationEnabled = enabled;
        coroutineScope.launch {
            try {
                jsNavigator.child("enableScreenTransitionAnimation").send(enabled)
                callback(true, null)
            } catch (e: Exception) {
                ErrorReporter.report(NavigatorOperation.enableScreenTransitionAnimation, e)
                Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
                callback(null, Exception(e.message))
            }
        }
    }

    fun getLocation(callback: (List<Locator>?, Exception?) -> Unit) {
        coroutineScope.launch {


            val readiumLocation: Any?

            try {
                // A failed call is reported to ErrorReporter and its cause is replaced with a
                // fixed message. Each of the outcomes below calls the callback exactly once.
                readiumLocation = jsNavigator.child("getCurrentLocation").send()
            } catch (e: Exception) {

                ErrorReporter.report(NavigatorOperation.getCurrentLocation, e)

                callback(null, Exception("Could not get current location"))
                return@launch
            }

            var location: List<Locator>? = null

            try {
                // Parse errors keep their own message and, unlike call errors, are not reported.
                location = locationListAdapter.fromJsonValue(readiumLocation)
            } catch (parseError: Exception) {
                callback(null, Exception(parseError.message))
                return@launch
            }

            if (location == null) {
                callback(null, Exception("Location was empty"))
            } else {
                callback(location, null)
            }
        }
    }


    @Throws(JSONException::class)
    suspend fun pageLinkToLocation(pageLink: Link): Locator? {
        var locator: Locator? = null
        // Builds the JSON from the link's toString, not from linkAdapter, so it depends on what
        // that string contains; a string that is not a JSON object throws JSONException here,
        // before any call is sent.
        val pageLinkJSON = JSONObject(pageLink.toString())

        // Suspends until the JavaScript answers, so the locator returned is that answer.
        run {
            locator = locationAdapter.fromJsonValue(jsNavigator.child("pageLinkToLocation").send(pageLinkJSON))
        }
        return locator
    }

    fun setScreenTransitionAnimation(animationOpts: Map<String, String>, callback: (Boolean?, Exception?) -> Unit){
        // A Map<String, String> adapter is built on every call; for example, mapOf("k" to "v") is
        // sent as {"k":"v"}.
        val transitionTypes = Types.newParameterizedType(Map::class.java, String::class.java, String::class.java)
        val mapAdapter = moshi.adapter<Map<String, String>>(transitionTypes)
        val json = mapAdapter.toJson(animationOpts)

        coroutineScope.launch {
            try {
                jsNavigator.child("setScreenTransitionAnimation").send(json)
                callback(true, null)
            }catch (e: Exception){
                ErrorReporter.report(NavigatorOperation.setScreenTransitionAnimation, e)
                Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
                callback(null, e)

            }
        }

    }

    fun goToLocation(link: Link) {
        // The link is serialized before launching, so serialization errors reach the caller. The
        // send has no try, so its failures are not caught here.
        val json = linkAdapter.toJson(link)
        coroutineScope.launch {
            jsNavigator.child("goToLocationWithLink").send(json)
        }
    }

    fun goToLocationWithAbsolutePosition(position: Int,  callback: (Boolean, Exception?) -> Unit) {
        var isSuccessful = true
        coroutineScope.launch {
            try {
                // Success is reported only after send returns without throwing; the reply itself
                // is not read.
                jsNavigator.child("goToLocationWithAbsolutePosition").send(position)
                isSuccessful = true
            } catch (e: Exception) {

                ErrorReporter.report(NavigatorOperation.goToLocationWithAbsolutePosition, e)
                isSuccessful = false
                callback(false, Exception(e.message))
                return@launch
            }

            callback(true, null)
        }
    }

    fun goToLocationWithLocatorJSON(loc: String, callback: (Boolean) -> Unit) {
        var isSuccessful = true
        coroutineScope.launch {
            try {
                // loc is passed through as given, so the caller must already hold locator JSON
                // text. No parsing happens on this side.
                jsNavigator.child("goToLocationWithLocatorJSON").send(loc)
            } catch (e: Exception) {

                ErrorReporter.report(NavigatorOperation.goToLocationWithLocatorJSON, e)
                isSuccessful = false
                callback(false)
                return@launch
            }

            isSuccessful = true
            callback(true)
        }
    }


    fun getPageOfTocItem(position: Int, callback: (Int?, Exception?) -> Unit) {
        coroutineScope.launch {
            val pageNumber: Double?
            try {
                // The cast runs inside the try, so a reply that is not a Double becomes a callback
                // error rather than an uncaught exception.
                pageNumber = jsNavigator.child("getPageOfTocItem").send(position) as Double?
            } catch (e: Exception) {
                callback(null, Exception(e.message))
                return@launch
            }

            pageNumber?.let {
                // toInt truncates toward zero, so a reply of 12.9 gives page 12.
                callback(it.toInt(), null)
            } ?: callback(null, Exception("Could not get page number at position $position"))
        }
    }

    fun absolutePositionToLocator(position: Int,  callback: (Locator?, Exception?) -> Unit) {
        coroutineScope.launch {
            val locator: Locator?
            try {
                // The reply is decoded with the locator adapter; decoding failures reach the
                // callback as an error.
                locator = locationAdapter.fromJsonValue(jsNavigator.child("absolutePositionToLocator").send(position))
            } catch (e: Exception){
                callback(null, Exception(e.message))
                return@launch
            }

            // A null decode result is still passed with no error.
            callback(locator, null)
        }
    }

    fun getChapterLocatorAtPosition(position: Int, callback: (Locator?, Exception?) -> Unit) {
        coroutineScope.launch {
            val locatorJSON: Any?
            try {
                locatorJSON = jsNavigator.child("getChapterLocatorAtPosition").send(position)
            } catch (e: Exception) {
                callback(null, Exception(e.message))
                return@launch
            }

            // A null reply becomes an error. A non-null reply is decoded here, outside the try,
            // and the result goes back with no error.
            locatorJSON?.let {
                val locator = locationAdapter.fromJsonValue(it)
                callback(locator, null)
            } ?: run {
                callback(null, Exception("Could not get chapter locator at position $position"))
            }
        }
    }

    fun getCustomStyleSheetPaths(): String {
        return customStyleSheetPaths
    }

    fun setCustomStyleSheetPaths(customStyleSheetPaths: String) {
        this.customStyleSheetPaths = customStyleSheetPaths
    }

    fun setCustomStyleSheets(styleSheetPaths: List<String>) {
        // A raw List adapter turns the paths into a JSON array string; for example,
        // listOf("a.css", "b.css") becomes ["a.css","b.css"]. The string is only stored here, not
        // sent.
        val stringifiedPaths = moshi.adapter(List::class.java).toJson(styleSheetPaths)
        customStyleSheetPaths = stringifiedPaths
    }

    fun setGestureParameters(parameters: GestureParameters) {
        // Only non-null thresholds replace the local values. Passing 500 for
        // swipeVelocityThreshold and null for panPageTurnThreshold leaves 500.0 and 0.2. The page
        // still receives the whole parameters object, with null fields omitted as Moshi does by
        // default.
        if (parameters.swipeVelocityThreshold != null) {
            swipeVelocityThreshold = parameters.swipeVelocityThreshold.toDouble()
        }
        if (parameters.panPageTurnThreshold != null){
            panPageTurnThreshold = parameters.panPageTurnThreshold.toDouble()
        }

        val gestureParamsString = moshi.adapter(GestureParameters::class.java).toJson(parameters)
        coroutineScope.launch {
            jsNavigator.child("setPanSettings").send(gestureParamsString)
        }
    }

    fun setPrefetchPercent(value: Double) {
        coroutineScope.launch {
            // The value is sent without any range check.
            jsNavigator.child("setPrefetchPercent").send(value)
        }
    }

    fun goForward(callback: (Boolean?, Exception?) -> Unit) {
        coroutineScope.launch {
            val hasMoved: Boolean
            try {
                // The as Boolean cast sits inside the try, so a null or non-Boolean reply is
                // treated like a failed call: it is reported, logged and passed to the callback
                // with null.
                hasMoved = jsNavigator.child("nextScreen").send() as Boolean
            } catch (e: Exception) {
                ErrorReporter.report(NavigatorOperation.nextScreen, e)
                // The log line is built from a fixed exception, so it does not carry e's message;
                // only the callback does.
                Log.e("Navigator", NavigatorError.errorDescription(Exception("parseError")).message.toString())
                callback(null, Exception(e.message))
                return@launch
            }

            callback(hasMoved, null)
        }
    }

    fun goBackward(callback: (Boolean?, Exception?) -> Unit) {
        coroutineScope.launch {
            val hasMoved: Boolean
            try {
                hasMoved = jsNavigator.child("previousScreen").send() as Boolean
            } catch (e: Exception) {

                ErrorReporter.report(NavigatorOperation.previousScreen, e)
                Log.e("Navigator", NavigatorError.errorDescription(Exception("parseError")).message.toString())
                callback(null, Exception(e.message))
                return@launch

            }

            callback(hasMoved, null)
        }
    }

    /**
     * On failure the callback gets an empty list and an error; a null reply calls back an error,
     * and the unchecked cast does not check the element types.
     */
    fun getBlobsArray(callback: (List<Blob>?, Exception?) -> Unit) {
        coroutineScope.launch {
            val blobs: Any?
            try {
                blobs = jsNavigator.child("getBlobsArray").send()
            } catch (e: Exception) {
                ErrorReporter.report(NavigatorOperation.blobsArray, e)
                callback(listOf(), Exception(e.message))
                return@launch
            }

            if (blobs != null) {
                callback(blobs as List<Blob>, null)
            } else {
                callback(null, Exception("Blobs array was empty"))
            }
        }
    }

    /**
     * A null raw reply is passed to the callback as an error.
     */
    fun getBlobData(callback: (BlobData?, Exception?) -> Unit) {
        coroutineScope.launch {
            val blobDataJSON: Any?
            try {
                blobDataJSON = jsNavigator.child("getBlobData").send()
            } catch (e: Exception) {
                callback(null, Exception(e.message))
                return@launch
            }

            val blobData = blobDataAdapter.fromJsonValue(blobDataJSON)
            if (blobDataJSON != null) {
                callback(blobData, null)
            } else {
                callback(null, Exception("Blob data was empty"))
            }
        }
    }

    /**
     * A null reply is passed to the callback as an error instead of a path.
     */
    fun getBlobPathForSpineIndex(index: String, callback: (String?, Exception?) -> Unit) {
        coroutineScope.launch {
            val blobPath: Any?
            try {
                blobPath = jsNavigator.child("getBlobPathForSpineIndex").send(index)
            } catch (e: Exception) {
                ErrorReporter.report(NavigatorOperation.blobPathForSpineIndex, e)
                callback(null, Exception(e.message))
                return@launch
            }

            blobPath?.let {
                // Any non-null reply is stringified, so a numeric reply arrives as its decimal
                // text.
                callback(it.toString(), null)
            } ?: callback(null, Exception("Could not get blob path for spine index $index"))
        }
    }

    fun getBlobPathForSpineHref(href: String, callback: (String?, Exception?) -> Unit) {
        coroutineScope.launch {
            val blobPath: String
            try {
                // The cast to non-null String is inside the try, so a null or non-string reply is
                // reported and reaches the callback as an error.
                blobPath = jsNavigator.child("getBlobPathForSpineHref").send(href) as String
            } catch (e: Exception) {
                ErrorReporter.report(NavigatorOperation.blobPathForSpineHref, e)
                callback(null, Exception(e.message))
                return@launch
            }

            callback(blobPath, null)
        }
    }

    @Keep
    fun openPublication (publication: Publication, locator: Locator? = null, viewSettings: ViewSettings? = null, callback: (Exception?) -> Unit) {

        val json: String

        try {
            // Serializing first means a Publication that cannot be written fails at once, before
            // any page load starts.
            json = moshi.adapter(Publication::class.java).toJson(publication)
        } catch (e: Exception) {
            ErrorReporter.report(NavigatorOperation.loadPublication, e)
            callback(e)
            return
        }

        // jsNavigator is assigned only inside this lambda, so no outgoing call can work until
        // loadWithModules invokes it.
        webView.loadWithModules(
            listOf(Module.Publication, Module.Navigator), {
                // The RelayRef holds the relay weakly; the relay field keeps it alive for as long
                // as this Navigator lives.
                val navigatorRef = RelayRef(
                    WeakReference(relay),
                    null
                )


                coroutineScope.launch {
                    try {
                        // Assigned before the first send, so the calls below and setViewSettings
                        // can read it.
                        jsNavigator = navigatorRef
                        jsNavigator.child("openPublication").send(json)
                        // setViewSettings launches its own coroutine, so its sends are not awaited
                        // before the locator navigation or the callback below.
                        viewSettings?.let { setViewSettings(it) }
                        locator?.let {
                            jsNavigator.child("goToLocationWithLocatorJSON").send(locationAdapter.toJson(it))
                        }
                        // A null argument means openPublication, and any locator navigation,
                        // returned without throwing.
                        callback(null)
                    } catch (e: Exception) {
                        ErrorReporter.report(NavigatorOperation.loadPublication, e)
                        callback(e)
                    }
                }
            }
        )

    }

    fun getMoshi(): Moshi {
        return moshi
    }

    fun cleanUp() {
        // Clears the location and tap topics, asks the page to clear its selection, then blanks
        // the WebView. Unlike destroy, it leaves the scope active.
        removeAllSignalHandler()
        clearSelection()
        coroutineScope.launch {
            webView.loadUrl("about:blank")
        }
    }

    fun destroy() {
        // Each topic is cleared by unsubscribing only the wrappers this instance recorded, so
        // subscribers from other instances stay. Handlers kept in no map, such as the external
        // link and page label listeners, are not removed.
        listOfLocationChangeHandlers.values.forEach { EventBus.unsubscribe(locationChangedEventId, it) }
        listOfOnContentIsLoadingHandlers.values.forEach { EventBus.unsubscribe(contentIsLoadingId, it) }
        listOfOnViewportResizeStart.values.forEach { EventBus.unsubscribe(viewportResizeStart, it) }
        listOfOnViewportResized.values.forEach { EventBus.unsubscribe(viewportResized, it) }
        listOfOnViewportResizeStartImmediate.values.forEach { EventBus.unsubscribe(viewportResizeStartImmediate, it) }
        listOfTappedHandlers.values.forEach { EventBus.unsubscribe(viewportTappedEventId, it) }
        listOfPinchGestureHandlers.values.forEach { EventBus.unsubscribe(pinchGestureId, it) }
        listOfHighlightSelectedHandlers.values.forEach { EventBus.unsubscribe(highlightSelectedEventId, it) }
        listOfSelectionChangingHandlers.values.forEach { EventBus.unsubscribe(selectionChanging, it) }
        listOfSelectionChangedHandlers.values.forEach { EventBus.unsubscribe(selectionChangedEventId, it) }
        // The JavaScript interface is removed before the WebView is destroyed, and the scope is
        // cancelled last. Cancelling it also cancels any calls still running through it, along
        // with anything else the caller launched in a scope it passed in.
        relay.webView.removeJavascriptInterface("JalbeTix_Core_WebviewRelay_imports")
        webView.destroy()
        relay.cancel()
        coroutineScope.cancel()
    }

    companion object Factory {
        /**
         * The default scope pairs a SupervisorJob, so one failed call does not cancel the others,
         * with the main dispatcher, on which all callbacks then run.
         */
        fun makeNavigator(context: Context, webViewFactory: WebView.Companion = WebView.Companion, coroutineScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)): Navigator {
            // The WebView is labelled with the class's simple name, Navigator.
            val label = Navigator::class.simpleName
            val viewClient = ViewClient(context, WebView.registry)
            return WebView(context, viewClient).apply {
                this.label = label
            }.let {
                Navigator(it, coroutineScope)
            }
        }
    }

}
