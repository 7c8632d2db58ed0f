/*
 * Popup window that shows which language a text was translated into. On creation it inflates
 * popup_translated, sizes itself from configured dimensions clamped to the display, and looks up
 * its child views. bind fills those views for a source and target language and wires three
 * actions. Tapping the header cancels and closes the popup, toggling the switch goes to
 * TranslationToggleListener, and tapping the disclaimer opens the disclaimer alert. bind reads the
 * auto-translation repository through the app component to decide whether the switch row is
 * visible and whether the switch starts checked.
 */
package app.mirovik.presenter

import analytics3.AnalyticsTracker.FlowType
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import app.di.AppComponent3
import app.download2.TranslationLanguages.Language
import app.support.ViewUtils
import autotranslate.AutoTranslateDialog
import com.evsanor.nationalpost.android.R
import dimens.DeviceUtils
import app.text.SpannableTextFormatter
import androidx.appcompat.view.ContextThemeWrapper as ThemedContext

/**
 * Shows the language a text was translated into, an auto-translate switch and a translation disclaimer.
 */
class TranslatedPopup(context: ThemedContext) : PopupWindow(context) {

    /**
     * Callbacks to the popup's owner: onCancel when the header container is tapped, and onConfirm
     * when the limit dialog reports that the pair limit was reached.
     */
    interface PopupListener {
        fun onConfirm()
        fun onCancel()
    }

    val container: View
    val translatedIntoText: AppCompatTextView
    val autoTranslateContainer: View
    val fromToText: AppCompatTextView
    val autoTranslateSwitch: SwitchCompat
    val disclaimerText: View

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.popup_translated, null)

        val size = DeviceUtils.getDisplaySize(context)
        val desiredWidth =
            context.resources.getDimension(R.dimen.translated_popup_width).toInt()
        // Example: a 400px configured width on a 360px-wide display gives a width of 360. A width
        // that fits is used as is, and height is clamped the same way.
        width = if (desiredWidth > size.x) size.x else desiredWidth
        val desiredHeight =
            context.resources.getDimension(R.dimen.translated_popup_height).toInt()
        height = if (desiredHeight > size.y) size.y else desiredHeight

        isFocusable = true
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        container = contentView.findViewById(R.id.translated_into_container)
        translatedIntoText = contentView.findViewById(R.id.translated_into_language_text_view)
        autoTranslateContainer = contentView.findViewById(R.id.auto_translate_container)
        fromToText = contentView.findViewById(R.id.auto_translate_from_to_text_view)
        autoTranslateSwitch = contentView.findViewById(R.id.auto_translate_switch)
        disclaimerText = contentView.findViewById(R.id.disclaimer_text_view)
    }

    fun bind(
        source: Language,
        target: Language?,
        type: ArticleViewMode,
        flowType: FlowType,
        isAutoTranslateAvailable: Boolean,
        listener: PopupListener
    ) {
        // The switch row is hidden when no view mode is enabled in offerByType, or when the caller
        // says auto-translate isn't available.
        autoTranslateContainer.visibility = if (!AppComponent3.getInstance()
                .settingsStore.autoTranslationRepository.hasAnyEnabled() || !isAutoTranslateAvailable
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }

        translatedIntoText.text = target?.displayName
        fromToText.text = SpannableTextFormatter.format(
            contentView.context,
            contentView.context.getString(R.string.translated_popup_auto_translate_from_to, source.displayName, target?.displayName),
            R.color.colorOnSecondary
        )

        val repo = AppComponent3.getInstance().settingsStore.autoTranslationRepository
        val prefs = repo.userSettings
        // The switch starts on only when the settings flag is on, this view mode is explicitly
        // offered, and this exact source-to-target pair is saved.
        val isChecked = prefs.statePrefs.getBoolean("auto_translation_in_settings", true) &&
                repo.offerByType[type] == true &&
                prefs.autoTranslationPairs.any { pair -> pair.from == source.code && pair.to == target?.code }

        // The checked state is set before the toggle listener is attached below, so on a first
        // bind this doesn't trigger TranslationToggleListener.
        autoTranslateSwitch.isChecked = isChecked

        container.setOnClickListener(DismissClickListener(listener, this))
        if (target != null) {
            autoTranslateSwitch.setOnCheckedChangeListener(TranslationToggleListener(this, source, target, type, flowType, listener))
        } else {
            // Without a target there is no pair to save, so the switch is disabled instead of
            // wired.
            ViewUtils.disable(autoTranslateSwitch)
        }

        disclaimerText.setOnClickListener(PopupActionClickListener(PopupActionClickListener.TYPE_DISCLAIMER, this))
    }

    /**
     * Passed to AutoTranslateDialog when the pair limit blocks turning the switch on. Completion
     * does nothing, while onLimitReached confirms to the owner and closes the popup.
     */
    internal class DialogCallback(
        private val listener: PopupListener,
        private val popup: TranslatedPopup
    ) : AutoTranslateDialog.PromptListener {
        override fun onComplete() {
        }

        override fun onLimitReached() {
            listener.onConfirm()
            popup.dismiss()
        }
    }
}
