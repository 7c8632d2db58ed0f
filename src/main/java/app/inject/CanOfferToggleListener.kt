/*
 * Handles the can-offer checkbox: the new state is first reported to analytics as an ALLOWED or
 * DENIED permission result, then stored through the repository's setCanOfferAutoTranslation rather
 * than written to preferences here.
 */
package app.inject

import android.widget.CompoundButton

import analytics3.AnalyticsTracker

class CanOfferToggleListener(
    private val fragment: AutoTranslateSettingsFragment
) : CompoundButton.OnCheckedChangeListener {

    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        val action =
            if (isChecked) AnalyticsTracker.PermissionAction.ALLOWED
            else AnalyticsTracker.PermissionAction.DENIED
        fragment.viewModel.apply {
            analyticsService.onPermissionResult(action)
            autoTranslationRepository.setCanOfferAutoTranslation(isChecked)
        }
    }
}
