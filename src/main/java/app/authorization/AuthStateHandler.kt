/*
 * Turns one password-recovery event into UI changes on an AuthorizationFragment. Error and success
 * events hide the progress dialog, clear recovery loading and show an alert. The in-progress event
 * shows progress and sets loading, and a social provider event hides progress and may start
 * sign-in. A new handler is made for each event.
 */
package app.authorization

import android.text.TextUtils
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.evsanor.nationalpost.android.R

internal class AuthStateHandler(private val fragment: AuthorizationFragment, private val state: RecoveryEvent) {

    fun handle() {
        when (state) {
            is RecoveryEvent.SocialProviderState -> {
                fragment.hideProgressDialog()
                // A null provider skips sign-in, so the only visible change is the hidden progress
                // dialog.
                state.provider?.let(fragment::signInWith)
            }

            RecoveryEvent.RecoveryIdle -> {}

            is RecoveryEvent.RecoveryStateError -> {
                fragment.hideProgressDialog()
                fragment.setRecoveryLoading(false)
                // requireActivity throws if the fragment is no longer attached when the event
                // arrives.
                AlertDialog.Builder(fragment.requireActivity())
                    .setTitle(R.string.error_dialog_title)
                    .setMessage(state.error.message)
                    .setPositiveButton(
                        fragment.getString(R.string.btn_ok),
                        DismissClickListener(0)
                    )
                    .show()
            }

            is RecoveryEvent.RecoveryStateSuccess -> {
                fragment.hideProgressDialog()
                fragment.setRecoveryLoading(false)
                // Flag 0 is legacy HTML mode; the success string is formatted with the HTML-escaped
                // user name before parsing, so the name is shown as plain text.
                val spanned = HtmlCompat.fromHtml(
                    fragment.getString(R.string.password_recovery_success, TextUtils.htmlEncode(state.userName.toString())),
                    0
                )
                // Unlike the error dialog, this one uses the info alert theme and an OK listener
                // that holds the fragment.
                val alertDialogBuilder: AlertDialog.Builder = AlertDialog.Builder(
                    fragment.requireActivity(),
                    R.style.Theme_Pressreader_Info_Dialog_Alert
                ).setTitle(R.string.password_recovery)
                    .setMessage(spanned)
                    .setPositiveButton(
                        fragment.requireActivity().getString(R.string.btn_ok),
                        DialogClickListener3(fragment, 0)
                    )
                alertDialogBuilder.show()
                // The user name field is filled from the event only while the view model does not
                // report the recovery as sent.
                if (fragment.viewModel.passwordRecoverySent.not())
                    fragment.authorizationForm.authorizationUserNameEdit.setText(state.userName)
            }

            RecoveryEvent.RecoveryInProgress -> {
                fragment.showProgressDialog(null, true)
                fragment.setRecoveryLoading(true)
            }
        }
    }
}
