/*
 * While the owner is resumed, shows each load state on the fragment's status view: Done shows
 * loading, Idle hides the view, and Error shows the server-error text with the state's retry flag.
 * Every state then hides the progress dialog.
 */
package app.devicemanagement

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import com.evsanor.nationalpost.android.R
import kotlinx.coroutines.flow.Flow

class DeviceManagementCollector(
    private val lifecycle: LifecycleOwner,
    private val flow: Flow<LoadState>,
    private val fragment: DeviceManagementFragment,
) {
    suspend fun collect() {
        lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            flow.collect { state ->
                when (state) {
                    LoadState.Done.instance -> fragment.binding.dataStatusView.showLoading(null)
                    LoadState.Idle.instance -> fragment.binding.dataStatusView.hide()
                    is LoadState.Error -> {
                        // Uses an empty message when the fragment has no context.
                        val message = fragment.context?.getString(R.string.error_contacting_server).orEmpty()
                        fragment.binding.dataStatusView.showError(message, state.canTryAgain)
                    }
                }

                fragment.hideProgressDialog()
            }
        }
    }
}
