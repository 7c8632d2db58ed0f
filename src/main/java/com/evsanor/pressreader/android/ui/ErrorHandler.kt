/*
 * Logs a failure, then emits OnLoadingStart and an error dialog with the exception's message, or
 * an empty one when there is none.
 */
package com.evsanor.pressreader.android.ui

import timber.log.Timber

class ErrorHandler(
    private val presenter: IssuePresenter
) : (Throwable) -> Unit {
    override fun invoke(exception: Throwable) {
        Timber.d(exception)
        presenter.setEffect(ScreenEffect.OnLoadingStart)
        presenter.setEffect(ScreenEffect.ShowErrorDialog(message = exception.message ?: ""))
    }
}
