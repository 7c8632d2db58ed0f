/*
 * Shows a dialog from the hotspot welcome layout and fills its title, remaining-time and body
 * texts from fragment arguments. Both the continue button and the close icon dismiss it.
 */
package app.articledetails

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import app.ui.binding.FragmentHotspotWelcomeBinding

class WelcomeFragment : BaseDialogBindingFragment<FragmentHotspotWelcomeBinding>() {
    override val bindingInflater:
            (LayoutInflater, ViewGroup?, Boolean) -> FragmentHotspotWelcomeBinding
        get() = FragmentHotspotWelcomeBinding::inflate

    override fun onAttach(context: Context) {

        super.onAttach(context)

    }

    override fun initBinding(binding: FragmentHotspotWelcomeBinding) = binding.run {

        btnContinue.setOnClickListener { dismiss() }
        ivClose.setOnClickListener { dismiss() }

        // With no arguments bundle the text becomes null; a missing key alone gives an empty
        // string.
        tvTitle.text = arguments?.getString("WELCOME_MESSAGE_TITLE", "")
        tvTime.text = arguments?.getString("REMAINING_TIME", "")
        tvDescription.text = arguments?.getString("WELCOME_MESSAGE_BODY", "")

    }
}
