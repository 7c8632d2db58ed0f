/*
 * Builds a full-screen card in one of two variants: the expired free-trial offer, or the
 * complimentary-access notice. The IS_FREE_TRIAL_EXPIRED argument picks the variant and counts as
 * true when absent. onAttach reads it to log which variant was shown. onCreateView reads it to
 * pick captions and buttons, and SubscribeClickListener reads it to pick which Callbacks method to
 * call. Button clicks go through small listener classes that call the listener field, so they do
 * nothing until a Callbacks is set.
 */
package app.library

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.articledetails.BaseController
import app.di.AppComponent3
import app.logging.SettingsRowBuilder
import app.logging.addBorderlessButton
import app.logging.addButton
import app.logging.addCardTitle
import app.logging.addImage
import app.logging.addText
import com.evsanor.nationalpost.android.R
import dimens.toDP

class FreeTrialFragment(args: Bundle) : BaseController(args) {

    var listener: Callbacks? = null

    /**
     * Closes the screen through finishWithTargetController with code 0 and reports the back press
     * as handled.
     */
    override fun handleBack(): Boolean {
        finishWithTargetController(0)
        return true
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Logs the variant on each attach; with no activity yet, nothing is logged.
        if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
            activity?.let { AppComponent3.current().eventStorage.onFreeTrialExpiredShown(it) }
        } else {
            activity?.let { AppComponent3.current().eventStorage.onComplimentaryAccessShown(it) }
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val context = requireContext()

        // The builder stacks rows in the order they are added: image, title, caption, then
        // buttons.
        val container = SettingsRowBuilder(context, 14)
                .apply {
                    // The expired variant labels btn_yes with a subscribe caption, the
                    // complimentary variant with a continue caption.
                    val caption = if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
                        R.string.pressreader_7day_trial_2018_list_subscribe
                    } else {
                        R.string.onboarding_continue
                    }
                    addImage(R.drawable.free_trial_present, 20.toDP, 0)
                    addCardTitle(R.string.free_trial_expired_title, 0, 12.toDP, id = R.id.free_trial_title)
                    addText(R.string.free_trial_expired_caption, 0, marginBottom = 24.toDP, marginRight = 50.toDP, marginLeft = 50.toDP, id = R.id.free_trial_caption)
                    addButton(caption, 0, marginBottom = 2.toDP, listener = SubscribeClickListener(this@FreeTrialFragment), id = R.id.btn_yes)
                    // Only the expired variant gets the second, borderless Maybe Later button.
                    if (args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)) {
                        addBorderlessButton(R.string.maybe_later, listener = MaybeLaterClickListener(this@FreeTrialFragment), id = R.id.btn_no, textColor = primaryTextColor)
                    }
                }.container.apply {
                    gravity = Gravity.CENTER_VERTICAL
                    background = ColorDrawable(ContextCompat.getColor(context, R.color.colorSecondary))
                    // For complimentary access, the expired-trial texts added above are
                    // overwritten by ID. The new strings are formatted with
                    // DAYS_LEFT_ON_FREE_TRIAL, which is 0 when missing. This depends on the title
                    // and caption IDs given to the rows above.
                    if (!args.getBoolean("IS_FREE_TRIAL_EXPIRED", true)){
                        findViewById<TextView>(R.id.free_trial_title).text = context.resources.getString(R.string.free_trial_complimentary_access_title, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0))
                        findViewById<TextView>(R.id.free_trial_caption).text = context.resources.getString(R.string.free_trial_complimentary_access_caption, args.getLong("DAYS_LEFT_ON_FREE_TRIAL", 0))
                    }
                    layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
                }

        return container
    }

    interface Callbacks {
        fun onSubscribe()
        fun onContinueTrial()
        fun onMaybeLater()
    }
}
