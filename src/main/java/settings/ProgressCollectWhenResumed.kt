/*
 * Shows the progress dialog while the flow emits true and hides it on false. Collection runs only
 * while the owner is resumed and starts again on each resume.
 */
package settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow

suspend fun ProgressCollectWhenResumed(
    lifecycleOwner: LifecycleOwner,
    isActiveFlow: Flow<Boolean>, fragment: SettingsFragment,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        isActiveFlow.collect { active: Boolean ->
            if (active) {
                fragment.showProgressDialog(null, false)
            } else {
                fragment.hideProgressDialog()
            }
        }
    }
}
