/*
 * Posts any throwable to the view model's purchase state as an error.
 */
package app.purchase

import app.core.Error as ErrorState

class ErrorResultMapper(private val viewModel: PaymentViewModel) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        viewModel.purchaseState.postValue(ErrorState(throwable))
    }
}
