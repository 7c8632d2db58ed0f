/*
 * Logs a failure Throwable, emits a loading-start effect, then an error dialog carrying its
 * message, or empty text when there is none.
 */
package com.evsanor.pressreader.android.ui

import timber.log.Timber

class ErrorHandlerLambda(val viewModel: IssuePresenter) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        (p1 as Throwable).also {
            Timber.e(it)
            viewModel.setEffect(ScreenEffect.OnLoadingStart)
            viewModel.setEffect(ScreenEffect.ShowErrorDialog(message = it.message ?: ""))
        }
    }

}
