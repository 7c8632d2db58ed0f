package userinfo

import android.widget.EditText
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.core.net.exception.JsonException
import com.evsanor.pressreader.android.view.model.UserInfo
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

/**
 * Saves what the user entered in a user-info form to the account. When the account takes it, the
 * form is complete; when it refuses the password, the field says so and the password is marked
 * incorrect (the form's next dismiss then closes it without trying again).
 */
class UserInfoPresenter(
    private val view: BaseUserInfoView,
    private val service: Service?,
    val userInfo: UserInfo?
) {
    val disposables = CompositeDisposable()
    var isIncorrectPassword = false

    /** A null value leaves that detail as it is. */
    fun saveUserInfo(userName: String?, password: String?, email: String?) {
        val json = JsonObject().apply {
            userName?.let { addProperty("UserName", it) }
            password?.let { addProperty("Password", it) }
            email?.let { addProperty("Email", it) }
        }
        val request = ApiRequest(service, "v1/accounts/current").apply {
            // ApiRequest sends errorMessage as the request body.
            errorMessage = json.toString()
        }
        disposables.add(
            request.put()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ view.listener.onComplete() }, {
                    // Only the server's refusal of a password sent marks it incorrect (no network is none).
                    if (password == null || it !is JsonException) return@subscribe
                    isIncorrectPassword = true
                    view.findViewById<EditText>(R.id.password)?.error =
                        view.context.getString(R.string.error_incorrect_password)
                })
        )
    }
}
