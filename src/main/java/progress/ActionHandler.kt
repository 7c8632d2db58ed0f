package progress

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import app.onboarding2.ErrorDialogConsumer
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer
import io.reactivex.disposables.Disposable

/**
 * Shows a progress dialog with the given message while a request runs: opened when the request is
 * subscribed (ErrorDialogConsumer kind 1; cancelling the dialog disposes the request), closed when
 * it succeeds, fails or is disposed.
 */
class ActionHandler<T>(val activity: Activity, private val messageId: Int) : SingleTransformer<T, T>,
    CompletableTransformer {

    var progressDialog: ProgressDialog? = null

    val message: String
        get() = activity.getString(messageId)

    private val main = Handler(Looper.getMainLooper())

    override fun apply(upstream: Single<T>): SingleSource<T> =
        upstream.doOnSubscribe(::show).doFinally(::hide)

    override fun apply(upstream: Completable): CompletableSource =
        upstream.doOnSubscribe(::show).doFinally(::hide)

    private fun show(request: Disposable) {
        main.post {
            if (!activity.isFinishing) {
                ErrorDialogConsumer(1, this).accept(request)
            }
        }
    }

    private fun hide() {
        main.post {
            progressDialog?.takeIf { it.isShowing }?.dismiss()
            progressDialog = null
        }
    }
}
