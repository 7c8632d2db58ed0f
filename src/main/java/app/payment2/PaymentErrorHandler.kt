package app.payment2

import n00.a_2

internal class PaymentErrorHandler(private val viewModel: PurchasePresenter) : (Throwable) -> Unit {
    override fun invoke(e: Throwable) {
        // On failure navigation still happens, without the warning, before the error is logged.
        viewModel.showCancelationWarning = false
        viewModel.navigateToConfirmation()
        a_2.d(e)
    }
}
