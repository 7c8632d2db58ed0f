package io.jalbetix.androidsdk.navigator

import android.util.Log
import io.jalbetix.androidsdk.publication.Locator
import errors.ErrorReporter
import errors.NavigatorOperation
import app.relay.RelayPath
import app.relay.RelayRef

/**
 * Sets up the navigator on the relay and opens the publication.
 *
 *   1. Ask the runtime for a navigator and keep it as [Navigator.jsNavigator].
 *   2. Push the custom stylesheet paths; a failure here is only logged.
 *   3. Point the content module and readium-css at their hosted bundles.
 *   4. Bind every JS-emitted notification handler.
 *   5. Call `openPublicationFromJSON(json, "", options)`.
 *
 * [callback] gets the error if the navigator could not be created,
 * otherwise null once the publication was opened.
 */
internal suspend fun Navigator.openPublicationOnRelay(
    runtime: RelayRef,
    json: String,
    locator: Locator?,
    viewSettings: ViewSettings,
    callback: (Exception?) -> Unit,
) {
    // Step 1: ask the runtime for a navigator.
    val clone = try {
        // The result is cast to RelayRef, so a non-ref reply throws ClassCastException and is
        // handled as a creation failure below.
        runtime.child("navigator", "createNavigatorForNative")
            .send("body") as RelayRef
    } catch (error: Exception) {
        // On failure nothing else runs: jsNavigator stays unset, no handlers are bound and the
        // callback gets the error.
        ErrorReporter.report(NavigatorOperation.createNavigatorForNative, error)
        Log.e("Navigator", NavigatorError.errorDescription(error).message.toString())
        callback(error)
        return
    }
    // Stored before any later step, so jsNavigator is set even if a later call throws.
    jsNavigator = clone

    // Step 2: ship custom stylesheet paths before openPublicationFromJSON.
    try {
        // A failure here is logged and the setup goes on; the publication opens without the custom
        // stylesheets.
        clone.child("setCustomStyleSheetPaths").send(customStyleSheetPaths)
    } catch (error: Exception) {
        ErrorReporter.report(NavigatorOperation.setCustomStyleSheetPaths, error)
    }

    // Step 3: tell the content script where the content bundle and the
    // readium-css bundle live.
    clone.child("setContentModuleBase")
        .send("https://cdn.reader.example/Runtime/WebView/node_modules/@reader/content/dist")
    // Steps 3 to 5 are not wrapped, so an exception from them leaves this function without calling
    // the callback.
    clone.child("setCssBase").send("https://cdn.reader.example/Runtime/WebView/readium-css")

    // Step 4: register notification handlers on the navigator.
    val onLocationChanged: RelayPath = clone.child("onLocationChanged")
    // Handlers are bound before openPublicationFromJSON so notifications sent while the
    // publication opens are delivered.
    onLocationChanged.assign(InternalLocationChangedHandler(this))

    val onSelectionChanging: RelayPath = clone.child("onSelectionChanging")
    onSelectionChanging.assign(InternalSelectionChangingHandler(this))

    val onViewportTapped: RelayPath = clone.child("onViewportTapped")
    onViewportTapped.assign(InternalViewportTappedHandler(this))

    val onHighlightSelected: RelayPath = clone.child("onHighlightSelected")
    onHighlightSelected.assign(InternalHighlightSelectedHandler(this))

    val onSelectionChanged: RelayPath = clone.child("onSelectionChanged")
    onSelectionChanged.assign(InternalSelectionChangedHandler(this))

    val onPinch: RelayPath = clone.child("onPinch")
    onPinch.assign(PinchHandler(this))

    val onExternalLinkClicked: RelayPath = clone.child("onExternalLinkClicked")
    onExternalLinkClicked.assign(ExternalLinkClickedHandler(this))

    val onContentIsLoading: RelayPath = clone.child("onContentIsLoading")
    onContentIsLoading.assign(ContentIsLoadingHandler(this))

    val onPageLabelInfoChanged: RelayPath = clone.child("onPageLabelInfoChanged")
    onPageLabelInfoChanged.assign(PageLabelInfoChangedHandler(this))

    clone.child("onViewportResizeStart")
        .assign(ViewportResizeStartHandler(this))

    clone.child("onViewportResized")
        .assign(ViewportResizedHandler(this))

    clone.child("onViewportResizeStartImmediate")
        .assign(ViewportResizeStartImmediateHandler(this))

    // Step 5: open the publication.
    val options = OpenPublicationOptions(locator = locator, settings = viewSettings)
    // Locator and view settings are serialized into one JSON string, which goes as the third
    // argument after the empty string.
    val settingsJson = moshi.adapter(OpenPublicationOptions::class.java).toJson(options)
    clone.child("openPublicationFromJSON").send(json, "", settingsJson)
    // Null here only means the open call returned without throwing, not that the content has
    // finished loading.
    callback(null)
}
