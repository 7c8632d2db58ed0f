// Stand-in for the sign-in screens of outside sign-in SDKs that are not served here (Auth0, Gigya,
// Piano ID: each screen is a subclass): the screen only tells the user that this sign-in can't be
// had and closes.
package transforms

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import app.articledetails.BaseDialogFragment
import com.evsanor.nationalpost.android.R

open class SignInUnavailableFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Toast.makeText(requireContext(), R.string.sign_in_service_unavailable, Toast.LENGTH_LONG).show()
        view.post { finish() }
    }
}
