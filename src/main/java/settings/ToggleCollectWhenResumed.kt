package settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.g0_2
import androidx.lifecycle.s_2
import com.google.android.gms.internal.measurement.d0_2
import ky.d_2
import settings.view.SettingsScreenBinding

internal suspend fun ToggleCollectWhenResumed(
    lifecycleOwner: s_2,
    isActiveFlow: d_2<Boolean>, fragment: SettingsFragment,
) {
    g0_2.b(lifecycleOwner, Lifecycle.State.RESUMED) {
        // The binding is cast each time, so this must only run while the fragment's binding is a
        // settings screen binding.
        d0_2.h(isActiveFlow) { active: Boolean -> (fragment.binding as SettingsScreenBinding).notificationsSection.toggle.setChecked(active) }
    }
}
