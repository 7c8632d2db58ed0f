/*
 * Builds the onboarding banner screen in code and handles the ways out of it. onCreateView reads
 * MODE_KEY from args to pick the title and lays out an image, title, text, a choose button and a
 * "maybe later" button with SettingsRowBuilder. In any mode but MODE_UPGRADE it also attaches the
 * activity to the container's event storage. The choose button goes to MultiActionClickListener
 * and the other button to OnboardingDoneClickListener. Back presses and results from a target
 * controller both leave through finishWithTargetController.
 */
package app.drawable

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.articledetails.ActivityResultHandler
import app.articledetails.BaseController
import app.di.AppComponent3
import app.ui.listeners.MultiActionClickListener
import app.logging.SettingsRowBuilder
import app.logging.addBorderlessButton
import app.logging.addButton
import app.logging.addCardTitle
import app.logging.addImage
import app.logging.addText
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils

class OnboardingFragment(bundle: Bundle?) : BaseController(bundle), ActivityResultHandler {


    companion object {
        const val RESULT_NONE: Int = 0
    }

    var listener: ContinueListener? = null

    interface ContinueListener {
        fun onContinue()
    }

    /**
     * Only result -1 is acted on: the view is made fully transparent, then the screen finishes and
     * that call's result is returned. Any other result returns false without finishing.
     */
    override fun onActivityResult(fragment: BaseController, result: Int, any: Intent?): Boolean {
        if (result != -1) {
            return false
        }
        view?.alpha = 0.0f
        val finishWithTargetController = finishWithTargetController(result)
        if (result == 0) {
            activityAsBase
        }
        return finishWithTargetController
    }

    /**
     * Back always finishes with RESULT_NONE and returns true, so the press is consumed here.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(RESULT_NONE)
        activityAsBase
        return true
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val context = requireContext()
        val colorOnSecondaryColor =
            ContextCompat.getColor(context, R.color.colorOnSecondary)
        // A missing key falls back to MODE_INTRO; only MODE_UPGRADE picks the banner title, and
        // every other value gets the intro title.
        val tag: String? = args.getString("MODE_KEY", "MODE_INTRO")
        val title =
            if (tag == "MODE_UPGRADE") R.string.onboarding_open_banner_title else context.resources.getString(
                R.string.onboarding_intro_title
            )
        // The intro text is a format string whose first placeholder is filled with the app name.
        val strings =
            String.format(
                context.resources.getString(R.string.onboarding_intro_text),
                context.resources.getString(R.string.app_name)
            )
        val builder = SettingsRowBuilder(
            context,
            14
        )
        // Sizes here and below are given in dp (20, 12, 18 and 2) and converted to pixels by
        // DeviceUtils.dpToPx, so they scale with screen density.
        builder.addImage(
            R.drawable.onboarding_intro_image,
            DeviceUtils.dpToPx(20),
            colorOnSecondaryColor
        )
        builder.addCardTitle(
            title,
            0,
            DeviceUtils.dpToPx(12),
            textColor = colorOnSecondaryColor
        )
        builder.addText(
            strings,
            0,
            DeviceUtils.dpToPx(18),
            colorOnSecondaryColor
        )
        builder.addButton(
            R.string.onboarding_intro_choose,
            0,
            DeviceUtils.dpToPx(2),
            MultiActionClickListener(2, this),
            R.id.btn_onboarding_intro_choose
        )
        // The borderless button uses the builder's accent color, and its listener finishes with
        // the same RESULT_NONE that back uses.
        builder.addBorderlessButton(
            R.string.maybe_later,
            OnboardingDoneClickListener(this),
            R.id.btn_maybe_later,
            builder.accentColor
        )
        // The builder's container is the root view returned by onCreateView, so its gravity,
        // background and layout params are set here.
        val container = builder.container
        container.gravity = 16
        container.background =
            ContextCompat.getDrawable(context, R.drawable.banner_bg)
        // In MODE_UPGRADE, and whenever the fragment has no activity, event storage is not
        // attached.
        if (tag != "MODE_UPGRADE") {
            activity?.run {
                AppComponent3.current().eventStorage.attachActivity(this)
            }
        }
        // MATCH_PARENT in both directions makes the banner fill its parent.
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        container.layoutParams = layoutParams
        return container
    }
}
