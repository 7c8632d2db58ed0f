package account

import android.view.View
import androidx.core.os.bundleOf

/**
 * The change password row: opens the password form with the account's service and user info.
 */
class ChangePasswordClickListener(
    private val state: ProfileState,
    private val fragment: AccountDetailsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.pageController.showPersonalInfoEditor(
            fragment.routerFragment,
            bundleOf("preferred_service" to state.service, "user_info" to state.userInfo)
        )
    }
}
