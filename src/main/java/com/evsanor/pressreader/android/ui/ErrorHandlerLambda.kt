package com.evsanor.pressreader.android.ui

import n00.a_2

class ErrorHandlerLambda(val viewModel: PageLayout) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        (p1 as Throwable).also {
            a_2.a.d(it)
            viewModel.setEffect(ScreenEffect.OnLoadingStart)
            // A null message is shown as an empty string in the dialog.
            viewModel.setEffect(ScreenEffect.ShowErrorDialog(it.message ?: ""))
        }
    }

}
