/*
 * Handles the sign-up and back-to-sign-in actions of the account creation form for a
 * RegistrationFragment. On sign-up it copies the four text fields into the fragment's
 * registrationLayouts entries and validates them. Only when every check passes does it show a
 * progress dialog and send the collected parameters to the view model as a RegistrationEvent.
 * Validation marks each failing field with an error through FieldErrors and clears the error on
 * fields that pass. Going back builds an argument bundle and asks the navigation controller to
 * show authorization.
 */
package registration

import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.payment.view.EditTextSpinner
import com.evsanor.pressreader.android.accounts.payment.view.LabeledEditTextLayout
import com.evsanor.pressreader.android.accounts.registration.view.CreateAccountView
import app.registration.AuthParameter
import java.util.Calendar
import java.util.regex.Pattern
import app.ui.listeners.FieldErrors

/**
 * Listener for CreateAccountView actions
 */
class RegistrationFormListener(val fragment: RegistrationFragment):
    CreateAccountView.AccountActionListener {

    /**
     * Input is read before validation, so the required-field check and the parameters sent on
     * success see the same values; each of the four ids must exist in the layout and have an entry
     * in registrationLayouts.
     */
    override fun onSignUp() {
        val root = fragment.binding.root

        // collect user input
        listOf(R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name).forEach { id ->
            val view = root.findViewById<View>(id)
            // A LabeledEditTextLayout wraps its text field, so its inner textView is read; any
            // other view is expected to be a TextView.
            fragment.registrationLayouts[id].value =
                (if (view is LabeledEditTextLayout) view.textView else view as TextView).text.toString()
        }

        // validate
        if (validRegistrationData(root)) {
            // show progress
            fragment.showProgressDialog(CancelFinishListener(fragment), true)

            // pass params to the view model
            val params = SparseArray<AuthParameter>(fragment.registrationLayouts.size()).also {
                // The new SparseArray has the same size and keys as the source and refers to the
                // same AuthParameter instances.
                for (i in 0 until fragment.registrationLayouts.size())
                    fragment.registrationLayouts.keyAt(i).let { id ->
                        it.put(id, fragment.registrationLayouts[id])
                    }
            }
            // Reached only when validation passed; on failure the progress dialog is not shown and
            // nothing is sent.
            fragment.viewModel.setAction(RegistrationEvent.OnRegistrationDataProvided(params))
        }
    }

    override fun onBackToSignIn() {
        // With keepArguments the fragment's arguments are carried over as a copy; otherwise
        // navigation starts from an empty bundle.
        val bundle = if (fragment.viewModel.keepArguments) Bundle(fragment.arguments) else Bundle()

        // These four flags are always written, each taken from the arguments or false when the key
        // or the arguments are absent, so the next screen always finds them set.
        listOf("navigate_to_trial_dialog", "skip_registration_confirmation",
            "show_onboarding_text", "show_skip_button").forEach { key ->
            bundle.putBoolean(key, fragment.arguments?.getBoolean(key, false) ?: false)
        }

        AppComponent3.current().navigationController.showAuthorization(fragment.dialogRouter,
            bundle, fragment.requestCode)
    }

    /**
     * Checks each of the four fields that exists in the layout and has an entry in
     * registrationLayouts; dataValid starts true and is only ever set to false, so one failing
     * check makes the result false while later checks still run and mark their own fields.
     */
    private fun validRegistrationData(root: View): Boolean {
        var dataValid = true
        // verify collected user input
        val activity = fragment.activity

        // found fields are kept across all iterations
        var password: EditText? = null
        var confirmPassword: EditText? = null
        var email: EditText? = null
        var creditCardType: String? = null

        // Ids whose view is missing from root are dropped here, so fields the current layout
        // leaves out are not validated.
        val ids = listOf(R.id.user_email, R.id.user_pwd, R.id.user_first_name, R.id.user_last_name)
                .mapNotNull { id ->
                    root.findViewById<View>(id)?.let { id }
                }
        for (id in ids) {
                    // A field with no entry in registrationLayouts is skipped entirely, including
                    // the shared checks further down.
                    val fillType = fragment.registrationLayouts[id] ?: continue

                    when(id) {

                        R.id.user_pwd -> password = root.findViewById(R.id.user_pwd)
                        R.id.user_confrim_pwd -> confirmPassword = root.findViewById(R.id.user_confrim_pwd)
                        // user_email comes first in the list, so from the first iteration on the
                        // email format check below runs on every pass and rewrites the same error.
                        R.id.user_email -> email = root.findViewById(R.id.user_email)
                        R.id.payment_credit_card_type -> creditCardType = root.findViewById<Spinner>(R.id.payment_credit_card_type).selectedItem as String?

                        R.id.payment_credit_card_expire_month -> {
                            // A selected year that is not numeric makes toInt throw
                            // NumberFormatException.
                            val yearView = root.findViewById<View>(R.id.payment_credit_card_expire_year)

                            val year = if (yearView is Spinner) yearView.selectedItem.toString().toInt()
                                else (yearView as EditTextSpinner).selectedItem.toString().toInt()

                            // A plain Spinner supplies its selected item id, an EditTextSpinner
                            // its selected position; either is compared with the 0-based
                            // Calendar.MONTH.
                            val monthPosition = (root.findViewById<View>(R.id.payment_credit_card_expire_month) as? Spinner)?.selectedItemId?.toInt()
                                ?: (root.findViewById<View>(R.id.payment_credit_card_expire_month) as EditTextSpinner).selectedItemPosition

                            val currentDate = Calendar.getInstance()
                            val errorLabel = root.findViewById<View>(R.id.invalid_expiration_date_error_label)
                            // Passes when the current year is before the expiry year, or equal
                            // with the current month not past the selected one; with current year
                            // Y and month 5, expiry Y position 5 passes, Y position 4 fails, Y+1
                            // with any month passes.
                            if (currentDate.get(Calendar.YEAR) <= year
                                    && (currentDate.get(Calendar.YEAR) != year || currentDate.get(Calendar.MONTH) <= monthPosition)) {

                                errorLabel?.let {
                                    (errorLabel as TextView).text = null
                                }
                            } else {
                                // The inline label shows the error when the layout has one;
                                // otherwise an alert dialog reports it.
                                errorLabel?.let {
                                    (errorLabel as TextView).setText(R.string.error_expiration_date)
                                } ?: run {
                                    val dialogHelper = AppComponent3.current().dialogHelper
                                    val title = AppComponent3.current().context.getString(R.string.error_dialog_title)
                                    val message = AppComponent3.current().context.getString(R.string.error_expiration_date)
                                    dialogHelper.createSimpleAlertDialog(activity!!, title, message).show()
                                }
                                dataValid = false
                            }
                        }
                    }

                    // A nonzero errorCode is the field's own message for an empty value; 0 falls
                    // back to the generic required-field text below.
                    var errorResId = fillType.errorCode

                    // check empty required fields
                    if (fillType.required) {
                        // check visible fields
                        (root.findViewById<View>(id) as? EditText
                                ?: (root.findViewById<View>(id) as LabeledEditTextLayout).textView).run {
                            // Required fields that are not visible are not flagged even when
                            // empty; a field that passes has any earlier error cleared.
                            if (visibility == View.VISIBLE && TextUtils.isEmpty(text.toString())) {
                                // Every failing check requests focus, so after the loop focus
                                // rests on the last field that failed.
                                requestFocus()
                                if (errorResId == 0) {
                                    errorResId = R.string.error_empty_required
                                }
                                FieldErrors.setFieldError(this, activity!!.getString(errorResId))
                                dataValid = false
                            } else {
                                FieldErrors.setFieldError(this, null)
                            }
                        }
                    }

                        // check email format
                        if (email != null) {
                            val emailMatches = Pattern.matches(
                                "[a-zA-Z0-9+._%\\-+]{1,256}@[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25})+",
                                email.text.toString()
                            )
                            if (!emailMatches) {
                                email.requestFocus()
                                FieldErrors.setFieldError(
                                    email,
                                    activity!!.getString(R.string.error_invalid_email)
                                )
                                dataValid = false
                            } else {
                                FieldErrors.setFieldError(email, null)
                            }
                        }

                        // check password match
                        if (password != null && confirmPassword != null) {
                            if (!password.text.toString()
                                    .equals(confirmPassword.text.toString())
                            ) {
                                confirmPassword.requestFocus()
                                FieldErrors
                                    .setFieldError(
                                        confirmPassword,
                                        activity!!.getString(R.string.error_passwords_not_match)
                                    )
                                dataValid = false
                            } else {
                                FieldErrors.setFieldError(confirmPassword, null)
                            }
                        }

                        // check credit card number match
                        if (id == R.id.payment_credit_card_number && creditCardType != null) {
                            val creditCardView =
                                root.findViewById<EditText>(R.id.payment_credit_card_number)
                            val creditCardNum = creditCardView.text.toString()

                            // matchResult stays null for a card type not listed here, which the
                            // check below treats as a pass.
                            var matchResult: Boolean? = null
                            when {
                                "Visa".equals(creditCardType) -> {
                                    // After the leading 4, digits and the mask characters # and *
                                    // are accepted; with the optional three-digit tail the number
                                    // is 13 or 16 characters long.
                                    matchResult = Pattern.matches(
                                        "^4[0-9#*]{12}(?:[0-9]{3})?$",
                                        creditCardNum
                                    )
                                }

                                "MasterCard".equals(creditCardType) -> {
                                    matchResult = Pattern.matches("^5[1-5][0-9#*]{14}$", creditCardNum)
                                }
                                "Amex".equals(creditCardType) -> {
                                    matchResult = Pattern.matches("^3[47][0-9#*]{13}$", creditCardNum)
                                }
                                "Diners Club".equals(creditCardType) -> {
                                    matchResult = Pattern.matches(
                                        "^3(?:0[0-5]|[68][0-9#*])[0-9#*]{11}$",
                                        creditCardNum
                                    )
                                }
                                "Discover".equals(creditCardType) -> {
                                    matchResult = Pattern.matches(
                                        "^6(?:011|5[0-9]{2})[0-9#*]{12}$",
                                        creditCardNum
                                    )
                                }
                                "JCB".equals(creditCardType) -> {
                                    matchResult = Pattern.matches(
                                        "^(?:2131|1800|35\\d{3})[0-9#*]{11}$",
                                        creditCardNum
                                    )
                                }
                            }
                            // A failure focuses the number field and shows the mismatch error; a
                            // pass or an unknown card type clears it.
                            if (matchResult != null && !matchResult) {
                                val creditCardNumber =
                                    root.findViewById<View>(R.id.payment_credit_card_number)
                                creditCardNumber.requestFocus()
                                FieldErrors.setFieldError(
                                    creditCardView,
                                    activity!!.getString(R.string.error_credit_card_number_not_match)
                                )
                                dataValid = false
                            } else {
                                FieldErrors.setFieldError(creditCardView, null)
                            }
                        }
                    }

        return dataValid
    }
}
