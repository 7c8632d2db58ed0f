package io.jalbetix.androidsdk.navigator

import io.jalbetix.androidsdk.publication.Locator
import org.json.JSONObject
import errors.ErrorReporter
import errors.NavigatorOperation

/**
 * Ask the content runtime to resolve a page link into a [Locator].
 *
 * Returns null on relay failure or if the runtime couldn't resolve the
 * link.
 */
internal suspend fun Navigator.pageLinkToLocation(linkObject: JSONObject): Locator? =
    try {
        // The safe cast turns any reply that is not a Locator into null, so an unresolved link and
        // a relay failure look the same to the caller.
        jsNavigator.child("pageLinkToLocation").send(linkObject) as? Locator
    } catch (error: Exception) {
        ErrorReporter.report(NavigatorOperation.pageLinkToLocation, error)
        null
    }
