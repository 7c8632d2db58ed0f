package app.gallery

import android.view.View
import app.articledetails.BaseBindingFragment
import app.account.AccountDetailsEvent
import account.AccountDetailsFragment

/**
 * id 0 sends the gallery's activity back; any other id reports an option click on the account
 * details screen.
 */
class BackPressListener(
        private val subject: BaseBindingFragment<*>,
        private val id: Int): View.OnClickListener {

    override fun onClick(p0: View?) {
        when (id) {
            0 -> (subject as GalleryFragment).requireActivity().onBackPressed()
            else -> (subject as AccountDetailsFragment).sendAction(AccountDetailsEvent.OptionClicked)
        }
    }
}
