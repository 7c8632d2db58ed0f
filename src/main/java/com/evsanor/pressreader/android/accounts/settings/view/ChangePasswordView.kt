package com.evsanor.pressreader.android.accounts.settings.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.Toolbar
import accountpresenters.ChangePasswordPresenter
import app.di.AppComponent3
import com.google.android.material.textfield.TextInputLayout

/**
 * The change-password form (layout change_password, built into this view by the dialog that holds
 * it): the current password, the new one twice and, for an account without an e-mail address, the
 * address. Its presenter sends the change; the listener hears that it was made or that the form
 * was closed.
 */
class ChangePasswordView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    lateinit var presenter: ChangePasswordPresenter
    lateinit var toolbar: Toolbar
    lateinit var form: View
    lateinit var newEmail: TextInputLayout
    lateinit var currentPassword: TextInputLayout
    lateinit var newPassword: TextInputLayout
    lateinit var confirmPassword: TextInputLayout
    lateinit var confirmButton: View

    /** The account has no e-mail address: the form asks for one. */
    var askForEmail = false

    @JvmField
    var listener: Listener? = null

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    interface Listener {
        /** The password was changed. */
        fun onSuccess()

        /** The form was closed without a change. */
        fun close()
    }

    companion object {
        /** The text a field shows under it for a failed check. */
        @JvmStatic
        fun errorText(resId: Int): CharSequence = AppComponent3.current().appContext.getString(resId)
    }
}
