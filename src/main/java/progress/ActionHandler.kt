package progress

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper
import app.core.createProgressDialog
import com.evsanor.nationalpost.android.R
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.CompletableTransformer
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.SingleTransformer

/**
 * Shows a progress dialog with the given message while a request runs: opened when the request is
 * subscribed, closed when it succeeds, fails or is disposed. Without a message the dialog says
 * it is processing (the gift campaign's allocation).
 */
class ActionHandler<T> @JvmOverloads constructor(private val activity: Activity, private val messageId: Int = R.string.dlg_processing) :
    SingleTransformer<T, T>, CompletableTransformer {

    override fun apply(upstream: Completable): CompletableSource =
        upstream.toSingleDefault(Unit).compose(ActionHandler<Unit>(activity, messageId)).ignoreElement()

    /** The request with the progress shown while it runs. */
    fun handle(request: Completable): Completable = request.compose(this)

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
