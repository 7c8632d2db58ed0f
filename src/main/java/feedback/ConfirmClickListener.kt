/*
 * Dialog button handler that collects a log file and passes it through FileTokenUploader. It then
 * opens the feedback email with the resulting log state. A toast is shown first, the work is
 * subscribed on the IO scheduler, and both callbacks run on the main thread. Errors lead to an
 * email carrying the stack trace. The subscription goes into the optional disposables so their
 * owner can cancel it; with null disposables nothing tracks it.
 */
package feedback

import android.content.Context
import android.content.DialogInterface
import android.widget.Toast
import app.util.asyncIo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import com.evsanor.nationalpost.android.R
import ui.LogFileSource
import io.reactivex.schedulers.Schedulers
import io.reactivex.Single

class ConfirmClickListener(
    private val context: Context,
    private val disposables: CompositeDisposable?
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        Toast.makeText(
            context,
            context.resources.getString(R.string.gathering_logs),
            Toast.LENGTH_LONG
        ).show()

        val subscription = Single.create(LogFileSource(0))
            .asyncIo()
            .flatMap(FileTokenUploader)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                FeedbackOnSuccess(context),
                FeedbackOnError(context)
            )

        disposables?.add(subscription)
        // The dialog closes at once; the email opens later, when the Single finishes.
        dialog.dismiss()
    }
}
