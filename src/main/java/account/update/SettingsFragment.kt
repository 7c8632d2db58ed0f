/*
 * Shows an EditPersonalInfoView as a dialog. onAttach pulls the repository and view-model factory
 * from the accounts component, and onCreateView builds the view with a listener. On submit, the
 * listener hides the keyboard, posts an update result through routerFragment and dismisses. On
 * close, it only hides the keyboard and dismisses.
 */
package account.update

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import app.articledetails.BaseDialogFragment
import app.di.AppContext
import app.di2.AccountsComponent
import app.di2.AppComponent
import app.issues.UserProfileRepository
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.settings.view.EditPersonalInfoView
import com.evsanor.pressreader.android.view.model.UserInfo
import keyboard.KeyboardUtils

class SettingsFragment : BaseDialogFragment() {

    /**
     * Set in onAttach, so it is ready before onCreateView reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var userProfileRepository: UserProfileRepository

    lateinit var viewModelFactory: ViewModelProvider.Factory

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the component is not an AppComponentImpl.
        val component = AccountsComponent.component as AppComponent.AppComponentImpl
        userProfileRepository = component.userProfileRepositoryProvider.get()
        viewModelFactory = component.moduleProvider.get()

        // The welcome flag is cleared again every time this fragment attaches.
        AppContext.current.userSettings.setOnWelcome(false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val userInfo = arguments?.getParcelable<UserInfo>("user_info")

        val view = EditPersonalInfoView(requireActivity(), userInfo).apply {
            id = R.id.root_view
            setListener(object : BaseUserInfoView.Listener {
                override fun onSubmit() {
                    KeyboardUtils.hideKeyboard(this@SettingsFragment.view)
                    // The result is posted only when routerFragment is non-null; otherwise submit
                    // just dismisses.
                    routerFragment?.let { it.setFragmentResult("account_update_key", bundleOf("account_update_value" to true)) }
                    dismiss()
                }

                override fun close() {
                    KeyboardUtils.hideKeyboard(this@SettingsFragment.view)
                    dismiss()
                }
            })
            // Falls back to -1L when there are no arguments or the key is absent.
            setService(arguments?.getLong("preferred_service", -1L) ?: -1L)
            setup(userProfileRepository)
        }
        return view
    }
}
