/*
 * On a payment error, clears the cancel-warning flag, moves to confirmation and then logs the
 * throwable.
 */
package app.payment2

import timber.log.Timber

internal class PaymentErrorHandler(private val viewModel: PurchasePresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        viewModel.showCancelationWarning = false
        PurchasePresenter.navigateToConfirmation(viewModel)
        Timber.e(e)
    }
}
