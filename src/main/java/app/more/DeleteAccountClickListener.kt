/*
 * Dialog button handler that deletes the current account on the server and then signs it out,
 * showing a blocking progress dialog meanwhile. On click it closes the prompt, shows the progress
 * dialog, sends a DELETE to v1/accounts/current and chains SignOutCallable after the response.
 * Completion goes to ProgressDismissTask, which hides the dialog and clears the child back stack.
 */
package app.more

import android.app.ProgressDialog
import android.content.DialogInterface
import app.di.AppComponent3
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import androidx.fragment.app.FragmentActivity

class DeleteAccountClickListener(private val fragment: MoreFragment,
                                 private val fragmentActivity: FragmentActivity,
                                 private val service: Service) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Skips everything once the fragment is finishing, so no progress dialog is shown over a
        // closing screen.
        if (!fragment.isFinishing) {
            dialog.dismiss()
            val progressDialog = ProgressDialog.show(fragmentActivity, "", AppComponent3.current().context.getText(R.string.dlg_processing))

            // The request targets the account of the given service; the HTTP method is switched
            // from its default to DELETE on the next line.
            val call = ApiRequest(service, "v1/accounts/current")
            call.httpMethod = "DELETE"

            // The delete runs first, then the account is signed out here; work runs off the main thread
            // and results are observed on the main-thread scheduler.
            val completable = call.execute().ignoreElement().andThen(Completable.fromAction(SignOutCallable(service)))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
            // If either step fails, only the progress dialog is closed and the child back stack is
            // left as it was.
            val observer = completable.subscribe(ProgressDismissTask(fragment, progressDialog), { progressDialog.dismiss() })
            // Added to the fragment's disposables so it is disposed along with the fragment's
            // other subscriptions.
            fragment.disposables.add(observer)
        }
    }
}
