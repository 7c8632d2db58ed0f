/*
 * Copies the result into the cancel-warning flag before navigating to confirmation.
 */
package app.payment2

internal class PaymentStateUpdateAction(private val viewModel: PurchasePresenter) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        viewModel.showCancelationWarning = success
        PurchasePresenter.navigateToConfirmation(viewModel)
    }
}
