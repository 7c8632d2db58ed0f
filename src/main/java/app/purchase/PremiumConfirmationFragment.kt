/*
 * Dialog fragment that confirms a premium purchase, a subscription or a single issue. onCreate
 * must first set viewModelProvider from GestureChecks.listener, because the view model is built
 * lazily from that factory the first time viewModelLazy is read. initBinding then copies the
 * fragment arguments into the view model, fills the layout according to the fragment type
 * argument, and wires the two buttons. The not-now listener reads the same view model state later.
 */
package app.purchase

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.databinding.PremiumConfirmationBinding
import com.evsanor.pressreader.android.mylibrary.NewspaperInfo
import accounts.ClickListener
import app.articledetails.BaseDialogBindingFragment
import app.core.Period
import dimens.toDP as dp
import app.di.AppComponentFactory
import app.di.GestureChecks
import app.support.readEnumFromBundle
import app.image.IssueThumbnailParams
import app.image.ScaleSteps

class PremiumConfirmationFragment :
    BaseDialogBindingFragment<PremiumConfirmationBinding>() {

    /**
     * This is set only in onCreate, and only when GestureChecks.listener is non-null. Otherwise,
     * the first read of viewModelLazy throws because this lateinit is uninitialized.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory

    val viewModelLazy: PublicationViewModel by viewModels { viewModelProvider }

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> PremiumConfirmationBinding =
        PremiumConfirmationBinding::inflate

    override fun initBinding(binding: PremiumConfirmationBinding) = with(binding) {
        val newspaper = arguments?.getParcelable<NewspaperInfo>("NEWSPAPER_INFO")
        viewModelLazy.newspaper = newspaper
        viewModelLazy.session = arguments?.readEnumFromBundle("ISSUE_SCHEDULE_KEY")

        // The value defaults to true both when the key is missing and when arguments is null. So
        // showBanner is false only when the caller explicitly passes false.
        val value = arguments?.getBoolean("SKIP_DOWNLOAD", true) ?: true
        viewModelLazy.showBanner = value
        // The cancellation warning flag defaults to false when the key or the whole bundle is
        // missing.
        viewModelLazy.showHeader =
            arguments?.getBoolean("SHOW_CANCELATION_WARNING", false) ?: false

        // If arguments is null, the result is null and no branch runs. Types other than 0, 1 and 2
        // also match nothing. In both cases the image and texts stay as the layout defines them.
        when (arguments?.getInt("PremiumConfirmationFragmentType", FRAGMENT_TYPE_DEFAULT)) {
            FRAGMENT_TYPE_DEFAULT -> {
                ivOrder.setImageResource(R.drawable.premium_confirmation_logo)
                ivOrder.setColorFilter(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.premium_confirmation_logo_color_filter
                    )
                )

                // The logo size is given in dp and converted to pixels, so 126 by 149 dp scales
                // with screen density.
                ivOrder.layoutParams.width = 126.dp
                ivOrder.layoutParams.height = 149.dp

                tvTitle.setText(R.string.premium_confirmation_premium)
                tvSubtitle.setText(R.string.premium_confirmation_premium_subtitle)

                if (viewModelLazy.showHeader) {
                    tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
                }
            }
            // Subscription type. It shows the issue cover, and the subtitle names the session
            // period only when a session was read from the arguments.
            1 -> {
                loadCardImage()
                tvTitle.setText(R.string.premium_confirmation_issue_subscription)
                viewModelLazy.session?.let {
                    tvSubtitle.setText(
                        getString(
                            R.string.premium_confirmation_subscribing_subtitle_format,
                            it.toString(requireContext())
                        )
                    )
                }
                if (viewModelLazy.showHeader) {
                    tvSubtitleWarning.setText(R.string.premium_confirmation_warning)
                }
            }
            // Single-issue type. It shows the cover and the title only, with no subtitle or
            // warning text.
            2 -> {
                loadCardImage()
                tvTitle.setText(R.string.premium_confirmation_single_issue)
            }
        }

        // With incomplete info, the action button reads "continue" and not-now is INVISIBLE, so it
        // still takes up its space. With complete info, the button reads "open" and not-now is
        // shown.
        val continueIsVisible = !viewModelLazy.isInfoComplete()
        val continueButtonTextResId =
            if (continueIsVisible) R.string.premium_confirmation_continue
            else R.string.menu_issue_open

        btnAction.setText(continueButtonTextResId)
        tvNotNowButton.visibility = if (continueIsVisible) View.INVISIBLE else View.VISIBLE

        btnAction.setOnClickListener(ClickListener(1, this@PremiumConfirmationFragment))
        // Both listeners hold this fragment and read its view model when clicked.
        tvNotNowButton.setOnClickListener(NotNowClickListener(this@PremiumConfirmationFragment))
    }

    // Loads the issue's cover thumbnail into the card
    fun loadCardImage() {
        // With incomplete info nothing is requested, and the image view keeps whatever the type
        // branch left in it.
        if (viewModelLazy.isInfoComplete()) {
            // A new NewspaperInfo is built from only the name and date of the stored newspaper.
            val newspaperInfo = viewModelLazy.newspaper
                .let { NewspaperInfo.create(it?.name, it?.date) }

            binding.let { binding ->
                val params = IssueThumbnailParams(newspaperInfo)
                // The thumbnail's maximum size is chosen by ScaleSteps for a card 164 dp wide.
                params.maxSize = ScaleSteps.forWidth(164.dp)
                params.placeholderEnabled = false
                // The request is built against the card container, and its bitmap is delivered to
                // CardImageTarget, which fills ivOrder.
                params.buildRequest(binding.cvImageContainer).into(CardImageTarget(binding))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GestureChecks.listener?.let {
            viewModelProvider =
                (it as AppComponentFactory.AppComponentImpl).viewModelFactory.get()
        }
    }
    companion object {
        /**
         * Type 0 shows the premium logo. Types 1 and 2 are matched as literals in initBinding.
         */
        const val FRAGMENT_TYPE_DEFAULT = 0
    }
}
