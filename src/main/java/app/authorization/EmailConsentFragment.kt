/*
 * Builds the email consent dialog in code: an image, a title, a text, two switches for the news
 * digest and for promotions, and a continue button. Dependencies are set in onAttach, which must
 * run before onCreateView reads appConfiguration and before viewModel is first used, since the
 * view model factory comes from there. While the view is resumed, onViewCreated collects the view
 * model's consent state, puts the named switch back to the given value without firing its
 * listener, and shows a network error toast.
 */
package app.authorization

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.articledetails.BaseDialogFragment
import app.di2.AppComponent
import app.di.AppComponent3
import app.authorization.EmailConsentViewModel.ConsentOption
import app.settings3.AppConfig
import app.logging.SettingsRowBuilder
import app.logging.addButton
import app.logging.addCardTitle
import app.logging.addImage
import app.logging.addSwitchWithTitle
import app.logging.addText
import app.di2.AccountsComponent
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils.dpToPx
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import androidx.core.content.ContextCompat

class EmailConsentFragment : BaseDialogFragment() {
    /**
     * Looked up by id after the card is built; null before onCreateView, so every later use goes
     * through a null check.
     */
    private var newsSwitch: CompoundButton? = null
    private var promoSwitch: CompoundButton? = null
    /**
     * Created once per fragment and reattached after each programmatic switch change, so the same
     * listener instance stays in place.
     */
    private val newsListener: NewsToggleListener = NewsToggleListener(this)
    private val promoListener: PromoToggleListener = PromoToggleListener(this)

    internal interface ConsentCallback {
        fun onComplete()
    }

    /**
     * Set in onAttach; the viewModels delegate reads it lazily on first access, so viewModel must
     * not be used before attach.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var appConfiguration: AppConfig

    val viewModel by viewModels<EmailConsentViewModel> { viewModelProvider }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (AccountsComponent.Holder.component as AppComponent.AppComponentImpl).let {
            viewModelProvider = it.moduleProvider.get()
            appConfiguration = AppComponent3.current().appConfiguration
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val ctx = requireContext()
        // The builder's container becomes the root view returned below; the switches and button
        // get fixed ids so they can be found in it.
        val cardBuilder: SettingsRowBuilder = SettingsRowBuilder(ctx, 14)
        val newsDigestTitle = ctx.resources.getString(R.string.news_digest)
        val newsDigestDescription = ctx.resources.getString(R.string.news_digest_description)
        val promoTitle = ctx.resources.getString(R.string.offers_and_promotions)
        // The promotions description is a format string that takes the app name as its argument.
        val promoDescription = String.format(
            ctx.resources.getString(R.string.offers_and_promotions_description),
            ctx.resources.getString(R.string.app_name)
        )

        // Dark mode picks colorOnSecondary, otherwise colorOnPrimary; the same colour is passed to
        // the image, the texts and both switches.
        val titleColor = if (appConfiguration.appMode.isDark) {
            ContextCompat.getColor(ctx, R.color.colorOnSecondary)
        } else {
            ContextCompat.getColor(ctx, R.color.colorOnPrimary)
        }

        cardBuilder.addImage(R.drawable.email_optin, dpToPx(20), titleColor)
        cardBuilder.addCardTitle(R.string.stay_up_to_date, 0, dpToPx(10), textColor = titleColor)
        cardBuilder.addText(
            R.string.get_latest_news_updates_and_new_issue_alerts,
            0,
            textColor = titleColor,
            marginBottom = dpToPx(30),
            marginLeft = dpToPx(35),
            marginRight = dpToPx(35)
        )
        cardBuilder.addSwitchWithTitle(
            newsDigestTitle,
            newsDigestDescription,
            dpToPx(12),
            newsListener,
            R.id.email_consent_news_switch,
            titleColor
        )
        cardBuilder.addSwitchWithTitle(
            promoTitle,
            promoDescription,
            dpToPx(30),
            promoListener,
            R.id.email_consent_offers_and_promo_switch,
            titleColor
        )

        cardBuilder.addButton(R.string.onboarding_continue, dpToPx(2), 0, ConsentContinueClickListener(this), R.id.btn_yes)
        val result: LinearLayout = cardBuilder.container
        newsSwitch = result.findViewById<CompoundButton>(R.id.email_consent_news_switch)
        promoSwitch = result.findViewById<CompoundButton>(R.id.email_consent_offers_and_promo_switch)

        // The root fills its parent and centres its rows vertically on the banner background.
        result.gravity = Gravity.CENTER_VERTICAL
        result.background = ContextCompat.getDrawable(ctx, R.drawable.banner_bg)
        result.layoutParams =  FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        return result
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            // Collection starts on each resume and is cancelled on pause, tied to the view's
            // lifecycle rather than the fragment's.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                viewModel.consentState.collectLatest { (option, isEnabled) ->
                    when (option) {
                        ConsentOption.NEWS -> newsSwitch?.let { newsSwitch ->
                            newsSwitch.setOnCheckedChangeListener(null)
                            newsSwitch.isChecked = isEnabled
                            newsSwitch.setOnCheckedChangeListener(newsListener)
                        }
                        ConsentOption.PROMO -> promoSwitch?.let { promoSwitch ->
                            promoSwitch.setOnCheckedChangeListener(null)
                            promoSwitch.isChecked = isEnabled
                            promoSwitch.setOnCheckedChangeListener(promoListener)
                        }
                    }
                    // Shown for every emission, since the view model only sends to this flow after
                    // a failed update.
                    Toast.makeText(
                        activity,
                        AppComponent3.getInstance().context.getString(R.string.error_network_error),
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
    }

    companion object {
        const val UNSET: Int = 0
    }
}
