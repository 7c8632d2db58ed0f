package com.evsanor.pressreader.android.accounts.settings.view

import android.content.Context
import android.widget.EditText
import app.di.AppComponent3
import app.issues.UserProfileRepository
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import userinfo.UserInfoPresenter
import userinfo.UserInfoViewPresenter

/**
 * The personal info editor: the account's user name and e-mail, shown from the details it was
 * opened with (or read from the account) and saved to the account when the user is done.
 */
class EditPersonalInfoView(context: Context, private val userInfo: UserInfo?) : BaseUserInfoView(context) {

    override val layoutId: Int
        get() = R.layout.edit_personal_info

    private var service: Service? = null

    private var userInfoPresenter: UserInfoPresenter? = null

    /** The account to edit, by its service id. */
    fun setService(serviceId: Long) {
        service = AppComponent3.current().serviceManager.findServiceById(serviceId)
    }

    override fun getService(): Service? = service

    fun setup(repository: UserProfileRepository) = setupViews(repository)

    override fun createUserInfoPresenter(): UserInfoViewPresenter =
        UserInfoViewPresenter(service, this, userInfo)

    override fun bindUserInfo(userInfo: UserInfo?) {
        super.bindUserInfo(userInfo)
        userInfoPresenter = UserInfoPresenter(this, service, userInfo)
    }

    /** Saves the name and e-mail; the form completes when the account has them. */
    override fun dismiss() {
        val userName = findViewById<EditText>(R.id.user_name).text.toString()
        val email = findViewById<EditText>(R.id.user_email).text.toString()
        val presenter = userInfoPresenter
        if (presenter == null) {
            listener.close()
        } else {
            presenter.saveUserInfo(userName, null, email)
        }
    }
}
