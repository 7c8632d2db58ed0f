package app.library

import androidx.appcompat.widget.SwitchCompat

/**
 * Sets the switch from an observed value; a null value throws.
 */
class SwitchCheckedAction(val fragment: OemOrderFragment, val switchView: SwitchCompat) : (Boolean?) -> Unit {
    override fun invoke(value: Boolean?) {
        // The flag keeps the toggle listener from reacting to this programmatic change
        fragment.isLoading = true
        switchView.setChecked(value!!)
        // Cleared right after the change, because the switch notifies its listener synchronously
        // inside setChecked.
        fragment.isLoading = false
    }
}
