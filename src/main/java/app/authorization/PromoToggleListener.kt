/*
 * Each time the switch changes, records the promo consent as its checked state through the email
 * consent view model.
 */
package app.authorization

import android.widget.CompoundButton

class PromoToggleListener(private val fragment: EmailConsentFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        fragment.viewModel.updateConsent(EmailConsentViewModel.ConsentOption.PROMO, isChecked)
}
