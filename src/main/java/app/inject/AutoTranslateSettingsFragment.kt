/*
 * Shows the auto-translation settings screen: two checkboxes backed by stored preferences, a
 * disclaimer link, and one removable row per saved language pair. onAttach must run first, because
 * it sets the factory that the viewModels delegate needs when viewModel is first used. initBinding
 * reads the stored flags and pairs once, then gives each control a listener class that holds this
 * fragment and writes changes back through viewModel. When opened with translation_open true, the
 * screen fits system windows and shows a toolbar that closes it.
 */
package app.inject

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider

import com.evsanor.nationalpost.android.R

import settings.view.FragmentAutoTranslateSettingsBinding
import com.evsanor.pressreader.android.settings.ui.view.AutoTranslationPairSettingsView

import java.util.Locale

import app.articledetails.BaseBindingFragment
import component.AppComponentRoot
import component.ComponentProvider
import app.text.SpannableTextFormatter

class AutoTranslateSettingsFragment :
    BaseBindingFragment<FragmentAutoTranslateSettingsBinding>() {

    /**
     * Read once, on first access; missing arguments and a missing key both give false.
     */
    private val translationOpen: Boolean by lazy {
        arguments?.getBoolean("translation_open") ?: false
    }

    /**
     * Set in onAttach; reading viewModel before then fails because this lateinit is still unset.
     */
    lateinit var viewModelProvider: ViewModelProvider.Factory
    val viewModel: AutoTranslateSettingsViewModel by viewModels { viewModelProvider }

    override val bindingInflater: (
        LayoutInflater,
        ViewGroup?,
        Boolean
    ) -> FragmentAutoTranslateSettingsBinding = FragmentAutoTranslateSettingsBinding::inflate

    override fun FragmentAutoTranslateSettingsBinding.initBinding() {
        binding.let {
            it.settingsAutoTranslateContainer.fitsSystemWindows = translationOpen

            val isAutoTranslateEnabled = viewModel.autoTranslationRepository.settings.preferences
                .getBoolean("auto_translation_in_settings", true)
            it.autoTranslateCheckBox.apply {
                isChecked = isAutoTranslateEnabled
                // Each listener is attached only after isChecked is set, so restoring the stored
                // value neither writes a preference back nor reports to analytics.
                setOnCheckedChangeListener(AutoTranslationToggleListener(this@AutoTranslateSettingsFragment))
            }

            val canOfferTranslation = viewModel.autoTranslationRepository.settings.preferences
                .getBoolean("can_offer_auto_translation", true)
            it.canOfferCheckBox.apply {
                isChecked = canOfferTranslation
                setOnCheckedChangeListener(CanOfferToggleListener(this@AutoTranslateSettingsFragment))
            }

            // Can-offer only matters while auto-translation is on; AutoTranslationToggleListener
            // enables both views again when the switch is turned back on.
            if(!isAutoTranslateEnabled) {
                it.canOfferCheckBox.isEnabled = false
                it.canOfferTextView.isEnabled = false
            }

            it.disclaimerTextView.setOnClickListener(
                DisclaimerClickListener(this@AutoTranslateSettingsFragment)
            )

            val preferences = viewModel.autoTranslationRepository.settings.autoTranslationPairs
            preferences.forEach { pair ->
                it.optionsContainer.apply {
                    val context = requireContext()
                    // Each pair gets its own row view and its own PairDeleteHandler, which keeps
                    // the container and this row so that a confirmed delete removes exactly that
                    // row.
                    val view = AutoTranslationPairSettingsView(context).apply {
                        layoutParams = ConstraintLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    }
                    val handler = PairDeleteHandler(this@AutoTranslateSettingsFragment, this, view)

                    // Language codes become display names in the default locale; for example, "fr"
                    // shows as "French" on an English device.
                    val fromName = Locale(pair.from).displayName
                    val toName = Locale(pair.to).displayName
                    val text = view.context.getString(R.string.pref_auto_translate_from_to_option, fromName, toName)

                    view.languageText.text = SpannableTextFormatter.format(
                        view.context,
                        text,
                        R.color.colorOnSecondary
                    )
                    view.deleteButton.setOnClickListener { handler(pair) }
                    it.optionsContainer.addView(view)
                }
            }

            // The toolbar only appears when translation_open is true, and its back button calls
            // finish().
            if(translationOpen) {
                it.toolbar.isVisible = true
                it.toolbar.setNavigationOnClickListener { finish() }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The view model factory comes straight from the component's provider.
        (ComponentProvider.component as AppComponentRoot.Impl).apply {
            viewModelProvider = viewModelFactoryImplProvider.get()
        }
    }
}
