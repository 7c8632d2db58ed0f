/*
 * Sends the option paired with the inverse of checked to optionEvents.
 */
package app.authorization

private suspend fun emitConsentOption(
    vm: EmailConsentViewModel,
    option: EmailConsentViewModel.ConsentOption,
    checked: Boolean
) {
    vm.optionEvents.send(option to !checked)
}
