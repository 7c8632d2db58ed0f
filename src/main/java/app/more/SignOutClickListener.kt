package app.more

import android.app.ProgressDialog
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service
import com.evsanor.nationalpost.android.R

class SignOutClickListener(private val fragment: MoreFragment,
                           private val fragmentActivity: FragmentActivity,
                           private val service: Service) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Ignores the click once the fragment is finishing.
        if (!fragment.isFinishing) {
            dialog.dismiss()
            val progressDialog = ProgressDialog.show(fragmentActivity, "", AppComponent3.current().context.getText(R.string.dlg_processing))

            // Sign-out runs off the main thread; completion dismisses the progress dialog and
            // clears the child back stack.
            val completable = hu.g_2(SignOutCallable(service))
                    .i(io.reactivex.schedulers.Schedulers.io())
                    .f(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            val observer = gu.f_2(ProgressDismissAlertTask(fragment, progressDialog))
            completable.a(observer)
            // Kept in the fragment's disposables so the sign-out subscription ends with them.
            fragment.disposables.c(observer)
        }
    }
}
