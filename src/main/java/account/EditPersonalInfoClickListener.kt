package account

import android.view.View
import androidx.core.os.bundleOf

/**
 * The edit profile row: opens the personal info editor for the shown account's service.
 */
class EditPersonalInfoClickListener(
    private val state: ProfileState,
    private val fragment: AccountDetailsFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        fragment.pageController.showEditPersonalInfo(
            fragment.routerFragment,
            bundleOf("preferred_service" to (state.service?.serviceId ?: -1L))
        )
    }
}
