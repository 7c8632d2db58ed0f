/*
 * Asks the JavaScript navigator for its current background color and reports the result through
 * the callback as either the color string or an error, never both.
 */
package io.jalbetix.androidsdk.navigator

import android.util.Log

internal suspend fun Navigator.getCurrentBackgroundColor(
    readingMode: ReadingMode? = null,
    callback: (String?, Exception?) -> Unit
) {
    val element: String? =
        try {
            val result =
                if (readingMode != null) {
                    // A non-null reading mode is sent as the argument; otherwise the request is
                    // sent with no argument.
                    this.jsNavigator.child("getCurrentBackgroundColor").send(readingMode)
                } else {
                    this.jsNavigator.child("getCurrentBackgroundColor").send()
                }

            // A reply that is not a string becomes null and is reported as an error, the same as a
            // thrown exception.
            result as? String
        } catch (e: Exception) {
            Log.e("Navigator", NavigatorError.errorDescription(e).message.toString())
            null
        }

    if (element != null) {
        callback(element, null)
    } else {
        callback(null, Exception("Could not get background color"))
    }
}
