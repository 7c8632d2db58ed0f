package settings

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.g0_2
import androidx.lifecycle.s_2
import com.google.android.gms.internal.measurement.d0_2
import ky.d_2

suspend fun ProgressCollectWhenResumed(
    lifecycleOwner: s_2,
    isActiveFlow: d_2<Boolean>, fragment: SettingsFragment,
) {
    // Collection runs only while the owner is at least resumed, so the dialog is never shown to a
    // stopped screen.
    g0_2.b(lifecycleOwner, Lifecycle.State.RESUMED) {
        d0_2.h(isActiveFlow) { active: Boolean ->
            if (active) {
                fragment.showProgressDialog(null, false)
            } else {
                fragment.hideProgressDialog()
            }
        }
    }
}
