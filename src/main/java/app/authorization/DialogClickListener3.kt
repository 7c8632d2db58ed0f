/*
 * Handles a dialog button for one of two screens, picked by mode. In mode 0, on the authorization
 * screen, it dismisses the dialog. It then either slides the view flipper back one page or, when
 * the view model's finishOnBack is set, closes the screen. Any other mode treats the target as the
 * settings screen and saves the clicked item as the postpone-sleep choice.
 */
package app.authorization

import android.content.DialogInterface
import androidx.fragment.app.Fragment
import settings.SettingsFragment
import settings.view.SettingsScreenBinding
import com.evsanor.pressreader.android.accounts.databinding.AuthorizationSocialBinding
import com.evsanor.nationalpost.android.R

class DialogClickListener3(private val target: Fragment, private val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) = when (mode) {
        0 -> (target as AuthorizationFragment).run {
            dialog.dismiss()
            viewModel.finishOnBack.let {
                if (!it) {
                    with(binding as AuthorizationSocialBinding) {
                        with(viewFlipper) {
                            setInAnimation(activity, R.anim.slide_right_in)
                            setOutAnimation(activity, R.anim.slide_right_out)
                            showPrevious()
                        }
                    }
                } else finish()
            }
        }
        else -> (target as SettingsFragment).run {
            // The clicked item's position is stored as the index. The sleep row's description is
            // then reread so it shows the new choice at once.
            settingsViewModel.settingsRepository.setPostponeSleepIndex(which)
            (binding as SettingsScreenBinding).aboutSection.itemSleep.setDescription(settingsViewModel.settingsRepository.sleepDescription())
            dialog.dismiss()
        }
    }
}
