/*
 * Function object that passes each clicked external URL, which may be null, on to the navigator.
 */
package io.jalbetix.androidsdk.navigator

internal class ExternalLinkClickedHandler(private val navigator: Navigator) : (String?) -> Unit {
    override fun invoke(url: String?) {
        navigator.onExternalLinkClicked(url)
    }
}
