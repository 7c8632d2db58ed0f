/*
 * A dialog fragment that builds a RequestUserInfoView in code and backs it with a
 * UserProfileRepository obtained in onAttach. Both of the view's listener callbacks hide the
 * keyboard and dismiss the dialog. While the view exists, activity results are forwarded to its
 * photo presenter. The reference is cleared in onDestroyView, so results arriving afterwards are
 * ignored.
 */
package registration

import keyboard.KeyboardUtils
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import app.di2.AccountsComponent
import app.di2.AppComponent
import app.issues.UserProfileRepository
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.accounts.registration.view.BaseUserInfoView
import com.evsanor.pressreader.android.accounts.registration.view.RequestUserInfoView

class UserInfoFragment : DialogFragment() {

    /**
     * Set in onAttach, which runs before onCreateView, so setupViews always receives an
     * initialized repository.
     */
    private lateinit var userProfileRepository: UserProfileRepository

    private var requestUserInfoView: RequestUserInfoView? = null

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (null != requestUserInfoView) {
            // Only requestCode and data are passed on; resultCode is not. Nothing happens when
            // there is no photo presenter.
            requestUserInfoView!!.photoPresenter?.onActivityResult(requestCode, data)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the accounts component is not an AppComponentImpl.
        userProfileRepository = (AccountsComponent.component as AppComponent.AppComponentImpl).userProfileRepositoryProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val rootView = RequestUserInfoView(requireActivity(), null)
        rootView.id = R.id.root_view
        rootView.setListener(object : BaseUserInfoView.Listener {
            override fun dismiss() {
                // view is the fragment's root, the RequestUserInfoView returned below, once
                // onCreateView has completed.
                KeyboardUtils.hideKeyboard(view)
                this@UserInfoFragment.dismiss()
            }

            // close behaves exactly like dismiss.
            override fun close() {
                KeyboardUtils.hideKeyboard(view)
                this@UserInfoFragment.dismiss()
            }
        })
        rootView.setupViews(userProfileRepository)
        requestUserInfoView = rootView
        return rootView
    }

    override fun onDestroyView() {
        // Dropping the view here stops onActivityResult from reaching a view that has been
        // destroyed.
        requestUserInfoView = null
        super.onDestroyView()
    }

}
