/*
 * While the owner is resumed, copies each flow value into the checked state of the first
 * notifications item. The cast throws ClassCastException if the fragment's binding is not a
 * SettingsScreenBinding.
 */
package settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.flow.Flow
import settings.view.SettingsScreenBinding

internal suspend fun ToggleCollectWhenResumed(
    lifecycleOwner: LifecycleOwner,
    isActiveFlow: Flow<Boolean>, fragment: SettingsFragment,
) {
    lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        isActiveFlow.collect { active: Boolean -> (fragment.binding as SettingsScreenBinding).notificationsSection.itemOne.setChecked(active) }
    }
}
