/*
 * Ignores its argument and emits loading start, then an effect opening payment with false.
 */
package com.evsanor.pressreader.android.ui

class ResetViewStateLambda(val viewModel: IssuePresenter) :
    Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        viewModel.setEffect(ScreenEffect.OnLoadingStart)
        viewModel.setEffect(ScreenEffect.OpenPayment(false))
    }
}
