/*
 * Profile-completion view on top of BaseUserInfoView. setupViews stores the current service, wires
 * the avatar actions to an AvatarPicker, and links a master e-mail checkbox to the promo and
 * news-digest boxes. bindUserInfo creates the UserInfoPresenter and loads a sized round avatar.
 * dismiss then completes or saves the typed password through that presenter. setupViews must run
 * before bindUserInfo, because service is used with !!. bindUserInfo must run before dismiss is
 * called with a non-empty password.
 */
package com.evsanor.pressreader.android.accounts.registration.view

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import app.avatar.AvatarPicker
import com.bumptech.glide.Glide
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import ui.contract.ActivityHost
import app.core.NetworkUtils
import dimens.DeviceUtils
import avatar.AvatarHost
import app.issues.UserProfileRepository
import app.gallery.ServiceCursorHelper
import userinfo.RequestUserInfoViewPresenter
import userinfo.UserInfoPresenter
import userinfo.UserInfoViewPresenter

open class RequestUserInfoView : BaseUserInfoView, AvatarHost, ActivityHost {

    override val layoutId: Int
        get() = R.layout.request_user_info

    private var service: Service? = null

    lateinit var passwordField: EditText

    override lateinit var avatarView: ImageView
    var emailCommunicationCheckBox: CheckBox? = null

    var userInfoPresenter: UserInfoPresenter? = null
    var photoPresenter: AvatarPicker? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?)
            : super(context, attrs)

    constructor(context: Context?)
            : super(context)

    final override fun createUserInfoPresenter(): UserInfoViewPresenter {
        // Uses the service stored at call time, which is null until setupViews assigns it.
        return RequestUserInfoViewPresenter(getService(), this, null)
    }

    final override fun setupViews(repository: UserProfileRepository) {

        // Assigned before super.setupViews so that getService returns it throughout setup.
        service = ServiceCursorHelper.currentService()

        super.setupViews(repository)
        avatarView = findViewById(R.id.avatar)
        passwordField = findViewById(R.id.password)

        // Changing the photo is only offered to online, non-device accounts
        service?.let {
            if (!it.isDeviceAccount && NetworkUtils.isNetworkConnected()) {
                avatarView.setOnClickListener { photoPresenter?.showPickMenu() }
                findViewById<View>(R.id.btn_take_photo).setOnClickListener { photoPresenter?.takePhoto() }
            }
        }
        // Created after the listeners, which read photoPresenter at click time. It is created even
        // for device accounts or with no network.
        photoPresenter = AvatarPicker(this, repository, service, context)

        emailCommunicationCheckBox = findViewById(R.id.user_email_communication)

        emailCommunicationCheckBox?.let { emailCommunicationCheckBox ->
            emailCommunicationCheckBox.setOnCheckedChangeListener { button, isChecked ->
                if (button.isPressed) {
                    emailPromoCheckBox.isChecked = isChecked
                    newsDigestCheckBox.isChecked = isChecked
                }
            }

            // Example: with news digest checked, unchecking promo keeps the master checked; once
            // both are unchecked, the master is unchecked too.
            emailPromoCheckBox.setOnCheckedChangeListener { _, _ ->
                emailCommunicationCheckBox.isChecked = emailPromoCheckBox.isChecked || newsDigestCheckBox.isChecked
            }

            newsDigestCheckBox.setOnCheckedChangeListener { _, _ ->
                emailCommunicationCheckBox.isChecked = emailPromoCheckBox.isChecked || newsDigestCheckBox.isChecked
            }
        }

        findViewById<ImageView>(R.id.user_email_communication_arrow).let { arrow ->
            arrow.setOnClickListener {
                // Expanding is decided from the promo box alone; GONE or INVISIBLE both count as
                // collapsed.
                val expand = emailPromoCheckBox.visibility != View.VISIBLE
                val visibility = if (expand) View.VISIBLE else View.GONE
                emailPromoCheckBox.visibility = visibility
                newsDigestCheckBox.visibility = visibility
                arrow.rotation = if (expand) 180f else 0f
            }
        }
    }

    final override fun dismiss() {
        val password = passwordField.text.toString()

        // No password means nothing to save, so the flow completes at once.
        if (TextUtils.isEmpty(password)) {
            listener.onComplete()
        } else {
            userInfoPresenter!!.let { userInfoPresenter ->
                if (userInfoPresenter.isIncorrectPassword) {
                    listener.onComplete()
                } else {
                    // Only the password is passed; the other two arguments are null.
                    userInfoPresenter.saveUserInfo(null, password, null)
                }
            }
        }
    }

    override fun getService(): Service? {
        return service
    }

    final override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops the presenter's pending work; nothing happens if bindUserInfo never ran.
        userInfoPresenter?.disposables?.dispose()
    }

    final override fun bindUserInfo(userInfo: UserInfo?) {
        super.bindUserInfo(userInfo)

        // Each bind replaces the presenter that dismiss and onDetachedFromWindow use.
        userInfoPresenter = UserInfoPresenter(this, service, userInfo)
        service!!.let {
            if (!TextUtils.isEmpty(it.photoUrl) && !TextUtils.isEmpty(it.photoUrl)) {
                var photoUrl = it.photoUrl!!
                // Appends to an existing query with "&", otherwise starts one with "?".
                val paramChar = if (photoUrl.contains("?")) {
                    "&"
                } else {
                    "?"
                }

                // The inner format yields "%1$s?width=%2$s&height=%2$s". If dpToPx(100) returns
                // 300, then "a/photo.jpg" becomes "a/photo.jpg?width=300&height=300".
                photoUrl = String.format(java.lang.String.format("%%1\$s%s%s", paramChar, "width=%2\$s&height=%2\$s"), photoUrl, DeviceUtils.dpToPx(100))
                Glide.with(avatarView)
                        .load(photoUrl)
                        .circleCrop()
                        .into(avatarView)
            }
        }
    }

    final override fun startActivityForResult(intent: Intent, i: Int) {
        (context as Activity).startActivityForResult(intent, i)
    }

}
