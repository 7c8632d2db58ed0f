/*
 * When run, announces an account setting change for the view model's service if it has one,
 * reports the label and value to analytics, then stores the value in the flag for the given
 * option, which later updates send for the unchanged option.
 */
package app.authorization

import io.reactivex.functions.Action
import reactive.ValueRelay
import app.events.AccountSettingChanged

internal class ConsentSubscriptionAction(
    val viewModel: EmailConsentViewModel,
    val label: String,
    val isChecked: Boolean,
    val option: EmailConsentViewModel.ConsentOption
) : Action {
    override fun run() {
        viewModel.service?.let { service ->
            ValueRelay.DEFAULT.emit(AccountSettingChanged(service))
        }
        viewModel.analyticsTracker.onPermissionRequest(label, isChecked)

        when (option) {
            EmailConsentViewModel.ConsentOption.NEWS -> {
                viewModel.newsSelected = isChecked
            }
            EmailConsentViewModel.ConsentOption.PROMO -> {
                viewModel.promoSelected = isChecked
            }
        }
    }
}
