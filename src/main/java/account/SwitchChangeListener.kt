package account

import android.widget.CompoundButton

/**
 * The offers and promotions switch of the account details screen: each user toggle is saved to the
 * profile.
 */
class SwitchChangeListener(private val fragment: AccountDetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.sendAction(SocialLinkAction.ToggleOffers(isChecked))
    }
}
