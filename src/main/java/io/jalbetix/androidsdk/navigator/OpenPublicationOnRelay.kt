package io.jalbetix.androidsdk.navigator

import android.util.Log
import io.jalbetix.androidsdk.publication.Locator
import wt.ErrorLogger
import wt.NavigatorCall
import app.relay.RelayMember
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
        ErrorLogger.log(NavigatorCall.createNavigatorForNative, error)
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
        ErrorLogger.log(NavigatorCall.setCustomStyleSheetPaths, error)
    }

    // Step 3: tell the content script where the content bundle and the
    // readium-css bundle live.
    clone.child("setContentModuleBase")
        .send("https://cdn.reader.example/Runtime/WebView/node_modules/@reader/content/dist")
    // Steps 3 to 5 are not wrapped, so an exception from them leaves this function without calling
    // the callback.
    clone.child("setCssBase").send("https://cdn.reader.example/Runtime/WebView/readium-css")

    // Step 4: register notification handlers on the navigator.
    val onLocationChanged: RelayMember = clone.child("onLocationChanged")
    // Handlers are bound before openPublicationFromJSON so notifications sent while the
    // publication opens are delivered.
    onLocationChanged.assign(Subscribers.LocationChanged(this))

    val onSelectionChanging: RelayMember = clone.child("onSelectionChanging")
    onSelectionChanging.assign(Subscribers.SelectionChanging(this))

    val onViewportTapped: RelayMember = clone.child("onViewportTapped")
    onViewportTapped.assign(Subscribers.ViewportTapped(this))

    val onHighlightSelected: RelayMember = clone.child("onHighlightSelected")
    onHighlightSelected.assign(Subscribers.HighlightSelected(this))

    val onSelectionChanged: RelayMember = clone.child("onSelectionChanged")
    onSelectionChanged.assign(Subscribers.SelectionChanged(this))

    val onPinch: RelayMember = clone.child("onPinch")
    onPinch.assign(Subscribers.Pinch(this))

    val onExternalLinkClicked: RelayMember = clone.child("onExternalLinkClicked")
    onExternalLinkClicked.assign(Subscribers.ExternalLinkClicked(this))

    val onContentIsLoading: RelayMember = clone.child("onContentIsLoading")
    onContentIsLoading.assign(Subscribers.ContentLoading(this))

    val onPageLabelInfoChanged: RelayMember = clone.child("onPageLabelInfoChanged")
    onPageLabelInfoChanged.assign(Subscribers.PageLabelInfoChanged(this))

    clone.child("onViewportResizeStart")
        .assign(Subscribers.ViewportResizeStartFor(this))

    clone.child("onViewportResized")
        .assign(Subscribers.ViewportResizedFor(this))

    clone.child("onViewportResizeStartImmediate")
        .assign(Subscribers.ViewportResizeStartImmediateFor(this))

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
