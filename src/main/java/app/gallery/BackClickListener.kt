package app.gallery

import android.view.View
import app.articledetails.BaseBindingFragment
import app.account.AccountDetailsEvent
import account.AccountDetailsFragment

/**
 * id 0 sends the gallery's activity back; any other id reports an item click on the account
 * details screen.
 */
class BackClickListener(
        private val subject: BaseBindingFragment<*>,
        private val id: Int
) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (id) {
            0 -> (subject as GalleryFragment).requireActivity().onBackPressed()
            else -> (subject as AccountDetailsFragment).sendAction(AccountDetailsEvent.ItemClicked)
        }
    }
}
