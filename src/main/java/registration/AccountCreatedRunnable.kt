/*
 * Ends a registration that took no other exit. It runs on the UI thread from completeRegistration,
 * hides the progress dialog, and then either finishes the fragment or shows the account-created
 * alert.
 */
package registration

import androidx.appcompat.app.AlertDialog
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R

class AccountCreatedRunnable(private val fragment: RegistrationFragment, private val authorized: Boolean) : Runnable {

    override fun run() {
        with(fragment) {
            hideProgressDialog()

            // On success, both cancelling and pressing OK use type 0 listeners, so either way the
            // fragment navigates home.
            if (authorized) {
                val builder = AlertDialog.Builder(requireActivity(), R.style.Theme_Pressreader_Info_Dialog_Alert)
                val message = AppComponent3.current()
                    .appContext.getString(R.string.account_created)
                builder.setMessage(message)
                    .setCancelable(true)
                    .setOnCancelListener(CompositeCancelListener(0, this))
                    .setPositiveButton(getString(R.string.btn_ok), CompositeClickListener(0, this))
                builder.show()
            } else {
                finish()
            }
        }
    }
}
