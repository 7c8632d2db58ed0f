package app.onboarding2

import app.di.AppContext
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import progress.ActionHandler
import registration.CompositeCancelListener

class ErrorDialogConsumer(private val kind: Int, private val target: Any) : Consumer<Any> {

    /**
     * Kind 0 expects a TrialPresenter target and a Throwable; any other kind expects an
     * ActionHandler and the Disposable of the request it shows progress for.
     */
    override fun accept(param: Any) {
        when (kind) {
        0 -> (target as TrialPresenter).run {
            showError(param as Throwable)
        }
        else -> (target as ActionHandler<*>).run {
            // The dialog is cancelable, and its cancel listener (mode 2) disposes the
            // request.
            progressDialog = AppContext.current().booksProvider.createProgressDialog(
                activity,
                message,
                indeterminate = true,
                cancelListener = CompositeCancelListener(2,
                    param as Disposable))
        }
    }
    }
}
