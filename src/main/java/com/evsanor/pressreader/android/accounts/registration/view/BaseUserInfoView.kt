package com.evsanor.pressreader.android.accounts.registration.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import app.issues.UserProfileRepository
import app.ui.listeners.CloseClickListener
import app.ui.listeners.MultiActionClickListener
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import ui.contract.UserInfoHost
import userinfo.UserInfoViewPresenter

/**
 * A form about the signed-in user (the request after sign-up, the personal info editor): it
 * inflates its layout, loads the account's details through its presenter and shows them, and
 * reports to its listener when it is done or closed. The e-mail consent boxes (offers, news
 * digest) are sent before it goes away.
 */
abstract class BaseUserInfoView : FrameLayout, UserInfoHost {

    /** What the host does when the form is done: each step falls back to the next by default. */
    interface Listener {
        fun close()
        fun dismiss() = close()
        fun onSubmit() = dismiss()
        fun onComplete() = onSubmit()
    }

    abstract val layoutId: Int

    private var userListener: Listener? = null

    /** The host's listener; throws if the host set none. */
    val listener: Listener get() = userListener!!

    /** The close button's target. */
    val closeListener: Listener get() = listener

    lateinit var emailPromoCheckBox: CheckBox
    lateinit var newsDigestCheckBox: CheckBox

    var viewPresenter: UserInfoViewPresenter? = null

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context!!, attrs, defStyleAttr)

    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    constructor(context: Context?) : super(context!!)

    fun setListener(listener: Listener) {
        userListener = listener
    }

    abstract fun createUserInfoPresenter(): UserInfoViewPresenter

    open fun getService(): Service? = null

    /** Inflates the form, wires its buttons and starts loading the account's details. */
    open fun setupViews(repository: UserProfileRepository) {
        removeAllViews()
        View.inflate(context, layoutId, this)
        emailPromoCheckBox = findViewById(R.id.user_email_promo)
        newsDigestCheckBox = findViewById(R.id.user_email_news_digest)
        findViewById<View>(R.id.btn_action)?.setOnClickListener(MultiActionClickListener(0, this))
        findViewById<View>(R.id.btn_close)?.setOnClickListener(CloseClickListener(0, this))
        viewPresenter = createUserInfoPresenter().also { it.load() }
    }

    /** Shows the account's name and e-mail where the layout has room for them. */
    open fun bindUserInfo(userInfo: UserInfo?) {
        if (userInfo == null) return
        findViewById<TextView>(R.id.user_name)?.text =
            listOfNotNull(userInfo.firstName, userInfo.lastName).joinToString(" ").ifEmpty { userInfo.userName }
        findViewById<TextView>(R.id.user_email)?.text = userInfo.email
    }

    override fun showUserInfo(userInfo: UserInfo) = bindUserInfo(userInfo)

    /** The form's action button: finish the form. */
    fun onActionClick() {
        onBeforeDismiss()
        dismiss()
    }

    /** Sends the e-mail consent the user chose. */
    open fun onBeforeDismiss() {
        viewPresenter?.saveConsent(emailPromoCheckBox.isChecked, newsDigestCheckBox.isChecked)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        viewPresenter?.disposables?.clear()
    }
}
