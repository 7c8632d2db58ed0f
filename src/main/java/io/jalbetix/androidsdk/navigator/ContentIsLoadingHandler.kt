/*
 * Function object that forwards each loading-state flag to the navigator's onContentIsLoading.
 */
package io.jalbetix.androidsdk.navigator

internal class ContentIsLoadingHandler(private val navigator: Navigator) : (Boolean) -> Unit {
    override fun invoke(isLoading: Boolean) {
        navigator.onContentIsLoading(isLoading)
    }
}
