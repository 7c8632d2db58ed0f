package accountpresenters

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.settings.view.ChangePasswordView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.view.model.UserInfo
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber

/**
 * Sends a checked change-password form to the account of the service (as the user-info forms save
 * the account's details): the current password when the account has one, the new password and,
 * when the form asked for it, the e-mail address. A refusal marks the current password.
 */
class ChangePasswordPresenter(
    private val view: ChangePasswordView,
    private val service: Service?,
    val userInfo: UserInfo?
) {
    val disposables = CompositeDisposable()

    fun onSubmit(currentPassword: String, newPassword: String, email: String) {
        val json = JsonObject().apply {
            if (currentPassword.isNotEmpty()) addProperty("CurrentPassword", currentPassword)
            addProperty("Password", newPassword)
            if (view.askForEmail) addProperty("Email", email)
        }
        val request = ApiRequest(service, "v1/accounts/current").apply { body = json.toString() }
        view.confirmButton.isEnabled = false
        disposables.add(
            request.put()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view.confirmButton.isEnabled = true
                    view.listener?.onSuccess()
                }, {
                    Timber.e(it)
                    view.confirmButton.isEnabled = true
                    view.currentPassword.error = ChangePasswordView.errorText(R.string.error_incorrect_password)
                })
        )
    }
}
