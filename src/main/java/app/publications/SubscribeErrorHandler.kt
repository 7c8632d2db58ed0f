/*
 * Failure callback for a subscription request. Unless the view model was cleared, it logs the
 * error and restores the newspaper's selection. It then refreshes the action bar and shows an
 * error dialog offering retry or cancel.
 */
package app.publications

import app.core.ErrorAction
import app.core.ErrorEvent
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.catalog.Newspaper

class SubscribeErrorHandler(
    private val viewModel: CatalogViewModel,
    private val newspaper: Newspaper,
    private val subscribed: Boolean,
    private val allowRetry: Boolean
) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        if (!viewModel.cleared) {
            timber.log.Timber.e(e)

            with(viewModel) {
                // subscribed holds the state before the failed toggle: true adds the paper back,
                // false removes it.
                if (subscribed) {
                    selectedNewspapers.add(newspaper)
                } else {
                    selectedNewspapers.remove(newspaper)
                }

                selectedNewspaper.value = newspaper
                updateActionBarState()

                errorDialog.value = ErrorEvent(
                    title = resources.getString(R.string.error_dialog_title),
                    message = resources.getString(R.string.error_contacting_server),
                    positiveAction = ErrorAction(
                        resources.getString(R.string.btn_retry),
                        SubscribeRetryTask(newspaper, this, allowRetry)
                    ),
                    negativeAction = ErrorAction(resources.getString(R.string.btn_cancel), null)
                )
            }
        }
    }
}
