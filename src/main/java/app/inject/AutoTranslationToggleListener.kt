/*
 * Saves the auto-translation switch under auto_translation_in_settings and enables or disables the
 * can-offer checkbox and label to match, keeping the rule that initBinding applies at start.
 */
package app.inject

import android.widget.CompoundButton

class AutoTranslationToggleListener(
    private val fragment: AutoTranslateSettingsFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        fragment.viewModel.autoTranslationRepository.settings.preferences.edit()
            .putBoolean("auto_translation_in_settings", isChecked)
            .apply()
        fragment.binding.apply {
            canOfferCheckBox.isEnabled = isChecked
            canOfferTextView.isEnabled = isChecked
        }
    }
}
