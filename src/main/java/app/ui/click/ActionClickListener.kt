/*
 * One click listener serves three targets, chosen by action. Action 0 validates and submits a
 * ChangePasswordView form, 1 records a Books card proceed in analytics and notifies the adapter's
 * listener, and any other value deselects an ArticleListener. The target is cast to the type its
 * action expects, so a mismatched pair throws ClassCastException on click.
 */
package app.ui.click

import android.text.TextUtils
import android.view.View
import analytics3.AnalyticsTracker
import app.publications.search.HubBannerAdapter
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import pelridor.ArticleListener

class ActionClickListener(val action: Int, val target: Any) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val changePassword = target as ChangePasswordView
                val newPasswordText = changePassword.newPassword.editText!!.text.toString()
                val confirmPasswordText =
                    changePassword.confirmPassword.editText!!.text.toString()
                val currentPasswordText =
                    changePassword.currentPassword.editText!!.text.toString()

                // Earlier errors are cleared first so only the current failure shows.
                changePassword.newEmail.error = null
                changePassword.currentPassword.error = null
                changePassword.newPassword.error = null
                changePassword.confirmPassword.error = null
                // Checks run in order and stop at the first failure: empty email (only when
                // askForEmail is set), new password under 6 characters, mismatch with the
                // confirmation, then empty current password.
                if (changePassword.askForEmail && changePassword.newEmail.editText!!.text.toString().isEmpty()) {
                    changePassword.newEmail.error = ChangePasswordView.errorText(R.string.error_empty_email)
                } else if (newPasswordText.length < 6) {
                    changePassword.newPassword.error = ChangePasswordView.errorText(R.string.error_password_short)
                } else if (newPasswordText != confirmPasswordText) {
                    changePassword.confirmPassword.error =
                        ChangePasswordView.errorText(R.string.error_passwords_not_match)
                } else if (TextUtils.isEmpty(currentPasswordText)) {
                    changePassword.currentPassword.error =
                        ChangePasswordView.errorText(R.string.error_password_required)
                } else {
                    // This runs only when every check passes. The fields are read again here, and
                    // the email field is sent even when askForEmail is false.
                    changePassword.presenter.onSubmit(
                        changePassword.currentPassword.editText!!.text.toString(),
                        changePassword.newPassword.editText!!.text.toString(),
                        changePassword.newEmail.editText!!.text.toString()
                    )
                }
                Unit
            }
            1 -> {
                val booksSearchPresenter = target as HubBannerAdapter
                booksSearchPresenter.analytics.onCardAction(
                    AnalyticsTracker.CardType.Books,
                    AnalyticsTracker.CardAction.Proceed,
                    AnalyticsTracker.HomeTab.Publications
                )
                // Analytics is recorded first; the proceed callback is skipped without error when
                // listener is null.
                booksSearchPresenter.listener?.onProceed()
                Unit
            }
            else -> {
                val articleListener = target as ArticleListener
                articleListener.setSelected(false)
                Unit
            }
        }
    }
}
