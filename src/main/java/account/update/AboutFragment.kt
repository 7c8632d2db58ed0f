/*
 * Builds a password-change dialog: it inflates the change_password layout into the binding's
 * newPasswordView, attaches a ChangePasswordPresenter, and fills in that view's field references,
 * focus listeners and click listeners. The service comes from the fragment arguments, or from
 * ServiceCursorHelper when none was passed. Data from the optional UserInfo decides which inputs
 * are shown. The layout must be inflated before any findViewById lookup, because every field is
 * looked up inside that inflated layout.
 */
package account.update

import accountpresenters.ChangePasswordPresenter
import app.ui.click.ActionClickListener
import accountviews.CloseClickListener
import accountviews.ConfirmPasswordFocusListener
import accountviews.EmailFocusListener
import accountviews.NewPasswordFocusListener
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.articledetails.BaseDialogBindingFragment
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import ui.binding.ChangePasswordBinding
import app.gallery.ServiceCursorHelper

class AboutFragment : BaseDialogBindingFragment<ChangePasswordBinding>() {

    /**
     * Read lazily from the arguments on first access; it is null when there are no arguments or
     * the key is missing.
     */
    private val serviceArg by lazy { arguments?.getParcelable<Service>("preferred_service") }
    private val userInfoArg by lazy { arguments?.getParcelable<UserInfo>("user_info") }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> ChangePasswordBinding
        get() = ChangePasswordBinding::inflate

    override fun initBinding(binding: ChangePasswordBinding) {
        // Declared var so the fallback below can replace a missing argument; after that it is used
        // as non-null for the presenter and the title.
        var service = serviceArg
        val userInfo = userInfoArg
        val passwordView = binding.newPasswordView
        (passwordView.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.change_password, passwordView)
        if (service == null) {
            service = ServiceCursorHelper.currentService()
        }
        passwordView.presenter = ChangePasswordPresenter(passwordView, service, userInfo)
        // This lookup only works because the two-argument inflate above attached the
        // change_password layout to passwordView as its root.
        val toolbar = passwordView.findViewById<Toolbar>(R.id.toolbar)
        passwordView.toolbar = toolbar
        // The close button is optional in the toolbar, so its image and click handling are set
        // only when it exists.
        val closeButton: ImageView? = toolbar.findViewById(R.id.dialog_close)
        if (closeButton != null) {
            closeButton.setImageResource(R.drawable.ic_close)
            closeButton.setOnClickListener(CloseClickListener(passwordView))
        }
        passwordView.form = passwordView.findViewById(R.id.form)
        passwordView.newEmail = passwordView.findViewById(R.id.new_email)
        passwordView.currentPassword = passwordView.findViewById(R.id.current_password)
        passwordView.newPassword = passwordView.findViewById(R.id.new_password)
        passwordView.confirmPassword = passwordView.findViewById(R.id.confirm_password)
        passwordView.confirmButton = passwordView.findViewById(R.id.confirm_button)
        // With no UserInfo, both fields keep the visibility from the layout, and askForEmail keeps
        // whatever value the view already had.
        if (userInfo != null) {
            // Users without a password are not asked for the current one
            if (TextUtils.isEmpty(userInfo.password)) {
                passwordView.currentPassword.visibility = View.GONE
            }
            // Users without an e-mail have to enter one
            if (TextUtils.isEmpty(userInfo.email)) {
                passwordView.askForEmail = true
                passwordView.newEmail.visibility = View.VISIBLE
            }
        }
        // This is checked after the UserInfo block, so the email focus listener is attached only
        // when askForEmail was set there or was already true.
        if (passwordView.askForEmail) {
            passwordView.newEmail.editText!!.setOnFocusChangeListener(EmailFocusListener(passwordView))
        }
        // editText!! throws if the TextInputLayout-style field holds no EditText.
        passwordView.newPassword.editText!!.setOnFocusChangeListener(NewPasswordFocusListener(passwordView))
        passwordView.confirmPassword.editText!!.setOnFocusChangeListener(ConfirmPasswordFocusListener(passwordView))
        passwordView.findViewById<TextView>(R.id.dialog_title).text = service.getDisplayName()
        passwordView.confirmButton.setOnClickListener(ActionClickListener(0, passwordView))
        passwordView.setListener(AccountUpdateListener(this@AboutFragment))
    }

    /**
     * Does nothing when the fragment has no view or no InputMethodManager; otherwise it hides the
     * keyboard using the view's window token.
     */
    fun hideKeyboard() {
        val view = view ?: return

        val inputMethodService = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
        val inputMethodManager = (inputMethodService as? InputMethodManager)

        inputMethodManager?.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
