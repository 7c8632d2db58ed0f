package account

import android.widget.CompoundButton

/**
 * The news digest switch of the account details screen: each user toggle is saved to the profile.
 */
class CheckChangeListener(private val fragment: AccountDetailsFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
        fragment.sendAction(SocialLinkAction.ToggleNewsDigest(isChecked))
    }
}
