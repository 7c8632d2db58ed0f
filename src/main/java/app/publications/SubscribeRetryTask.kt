/*
 * Runnable that retries by calling toggleSubscription, passing its flag on as the allowRetry
 * argument.
 */
package app.publications

import com.evsanor.pressreader.android.core.catalog.Newspaper

class SubscribeRetryTask(
    private val newspaper: Newspaper,
    private val viewModel: CatalogViewModel,
    private val subscribe: Boolean,
) : Runnable {
    override fun run() {
        viewModel.toggleSubscription(newspaper, subscribe)
    }
}
