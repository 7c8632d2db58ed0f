package progress

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import app.core.createProgressDialog
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Shows a progress dialog with the given message while a request runs: opened when the request is
 * subscribed, closed when it succeeds, fails or is disposed.
 */
class ActionHandler<T>(private val activity: Activity, private val messageId: Int) : SingleTransformer<T, T> {

    override fun apply(upstream: Single<T>): SingleSource<T> {
        var dialog: ProgressDialog? = null
        val main = Handler(Looper.getMainLooper())
        return upstream
            .doOnSubscribe {
                main.post {
                    if (!activity.isFinishing) {
                        dialog = createProgressDialog(activity, activity.getString(messageId), true, null)
                    }
                }
            }
            .doFinally {
                main.post {
                    dialog?.takeIf { it.isShowing }?.dismiss()
                    dialog = null
                }
            }
    }
}
