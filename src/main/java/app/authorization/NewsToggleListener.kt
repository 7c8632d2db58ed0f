/*
 * Each time the switch changes, records the news consent as its checked state through the email
 * consent view model.
 */
package app.authorization

import android.widget.CompoundButton

class NewsToggleListener(private val fragment: EmailConsentFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) =
        fragment.viewModel.updateConsent(EmailConsentViewModel.ConsentOption.NEWS, isChecked)
}
