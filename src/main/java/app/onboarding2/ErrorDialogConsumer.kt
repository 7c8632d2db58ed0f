package app.onboarding2

import app.di.AppContext
import io.reactivex.functions.Consumer
import registration.CompositeCancelListener

class ErrorDialogConsumer(private val kind: Int, private val target: Any) : Consumer<Any> {

    /**
     * Kind 0 expects a TrialPresenter target and a Throwable; any other kind expects an
     * ActionHandler and a ReaderEvent.
     */
    override fun accept(param: Any) = when (kind) {
        0 -> (target as TrialPresenter).run {
            showError(param as Throwable)
        }
        else -> (target as ActionHandler).run {
            // The dialog is cancelable, and its cancel listener is built with mode 2 around the
            // event.
            progressDialog = AppContext.current().booksProvider.createProgressDialog(
                activity,
                message,
                cancelable = true,
                cancelListener = CompositeCancelListener(2,
                    param as ReaderEvent))
        }
    }
}
