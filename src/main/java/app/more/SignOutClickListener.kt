/*
 * Sign-out confirm handler. On a live fragment it closes the prompt, shows a progress dialog and
 * runs SignOutCallable on the IO scheduler, with results observed on the main thread. Success goes
 * to ProgressDismissAlertTask, which hides the dialog and clears the child back stack; failure
 * only closes the progress dialog.
 */
package app.more

import android.app.ProgressDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.di.AppComponent3
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import com.evsanor.pressreader.android.core.Service
import com.evsanor.nationalpost.android.R

class SignOutClickListener(private val fragment: MoreFragment,
                           private val fragmentActivity: FragmentActivity,
                           private val service: Service) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        if (!fragment.isFinishing) {
            dialog.dismiss()
            val progressDialog = ProgressDialog.show(fragmentActivity, "", AppComponent3.current().context.getText(R.string.dlg_processing))

            val completable = Completable.fromAction(SignOutCallable(service))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            val observer = completable.subscribe(ProgressDismissAlertTask(fragment, progressDialog),
                    Consumer<Throwable> { progressDialog.dismiss() })
            // Tracked in the fragment's disposables alongside its other subscriptions.
            fragment.disposables.add(observer)
        }
    }
}
