/*
 * Shows an alert dialog that offers to auto-translate content from a source language into a
 * translation language, picking either a general prompt or a limit-reached prompt. show2 checks
 * the auto-translation repository once to choose a PromptType, and that type then selects the
 * title, the message and the text and handler of each button. Each button handler records the
 * user's choice through the shared AppContext stores, reads the prompt view's check box, notifies
 * the PromptListener and dismisses the dialog. The companion's applyDecision holds the check-box
 * handling that three of the four handlers share.
 */
package autotranslate

import android.content.Context
import android.content.DialogInterface

import androidx.appcompat.app.AlertDialog

import app.di.AppContext
import app.download2.TranslationLanguages.Language
import app.more.TaggedDialogClickListener
import app.text.SpannableTextFormatter

import analytics3.AnalyticsTracker

import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.reading.nativeflow.dialog.autotranslate.AutoTranslatePromptView

import java.util.Locale

class AutoTranslateDialog {

    /**
     * The pair of languages the prompt offers; only their codes are used, to build Locale display
     * names and to save the pair.
     */
    data class Content(
        val sourceLocale: Language,
        val translationLocale: Language
    )

    /**
     * Tells the caller how the dialog closed: onLimitReached comes only from the limit-reached
     * positive button, and onComplete comes from the other three buttons.
     */
    interface PromptListener {
        fun onComplete()
        fun onLimitReached()
    }

    fun show2(
        context: Context,
        content: Content,
        flowType: AnalyticsTracker.FlowType,
        listener: PromptListener
    ) {
        val settingsStore = AppContext.current().settingsStore
        val autoTranslationRepository = settingsStore.autoTranslationRepository
        val sourceLocale = content.sourceLocale
        // The limit is checked once, before the dialog is built, so the prompt type stays fixed
        // while the dialog is open.
        val promptType =
            when {
                autoTranslationRepository.isAutoTranslationLimitReached(sourceLocale) -> PromptType.LIMIT_REACHED
                else -> PromptType.GENERAL
            }
        val translationLocale = content.translationLocale

        val titleText = when (promptType) {
            PromptType.GENERAL -> {
                // The format string takes the source language's display name first and the
                // translation language's name second; the names come out in the device's default
                // locale, so a code of "fr" on an English device gives "French".
                context.getString(R.string.auto_translate_prompt_title_general).format(
                    Locale(sourceLocale.code).displayName, Locale(translationLocale.code).displayName
                )
            }
            PromptType.LIMIT_REACHED -> {
                context.getString(R.string.auto_translate_prompt_title_limit_reached)
            }
        }
        val title: CharSequence = SpannableTextFormatter.format(context, titleText, R.color.colorOnSecondary)

        // The message is set inside also, so the view is complete before the button handlers
        // capture it and read its check box.
        val promptView = AutoTranslatePromptView(context).also { promptView ->
            val formattedMessage: CharSequence
            val message = when (promptType) {
                PromptType.GENERAL -> context.getString(R.string.auto_translate_prompt_message_general)
                    .format(Locale(sourceLocale.code).displayName, Locale(translationLocale.code).displayName)

                PromptType.LIMIT_REACHED -> context.getString(R.string.auto_translate_prompt_message_limit_reached)
            }
            formattedMessage = SpannableTextFormatter.format(context, message, R.color.colorOnSecondary)
            promptView.messageTextView.text = formattedMessage
        }

        // Each branch yields a Pair of button label and click handler; the builder below uses
        // first as the label and second as the listener.
        val positiveButton = when (promptType) {
            PromptType.GENERAL -> {
                context.getString(R.string.auto_translate_prompt_button_general_positive).let { button ->
                    button to { dialogInterface: DialogInterface, _: Int ->
                        AppContext.current().eventStorage.onNavigation(
                            enabled = true,
                            from = translationLocale.code,
                            to = sourceLocale.code,
                            flowType = flowType
                        )
                        // A checked box means "don't offer again", so offering stays allowed only
                        // when the box is unchecked; unlike applyDecision, this path saves the
                        // language pair and records no DENIED result.
                        val isChecked = promptView.checkBox.isChecked
                        val repository = AppContext.current().settingsStore.autoTranslationRepository
                        repository.saveAutoTranslationPair(sourceLocale, translationLocale)
                        repository.setCanOfferAutoTranslation(!isChecked)
                        listener.onComplete()
                        dialogInterface.dismiss()
                    }
                }
            }
            PromptType.LIMIT_REACHED -> {
                context.getString(R.string.auto_translate_prompt_button_limit_reached_positive).let {
                    it to { dialog: DialogInterface, _: Int ->
                        applyDecision(this, promptView.checkBox.isChecked)
                        listener.onLimitReached()
                        dialog.dismiss()
                    }
                }
            }
        }

        val negativeButton = when (promptType) {
            PromptType.GENERAL -> {
                context.getString(R.string.auto_translate_prompt_button_general_negative).let {
                    it to { dialogInterface: DialogInterface, _: Int ->
                        AppContext.current().eventStorage.onNavigation(
                            enabled = false,
                            from = translationLocale.code,
                            to = sourceLocale.code,
                            flowType = flowType
                        )
                        // Declining saves no language pair; applyDecision records a denial only
                        // when the box was checked.
                        applyDecision(this, promptView.checkBox.isChecked)
                        listener.onComplete()
                        dialogInterface.dismiss()
                    }
                }
            }
            PromptType.LIMIT_REACHED -> {
                context.getString(R.string.auto_translate_prompt_button_limit_reached_negative).let {
                    it to { dialog: DialogInterface, _: Int ->
                        applyDecision(this, promptView.checkBox.isChecked)
                        listener.onComplete()
                        dialog.dismiss()
                    }
                }
            }
        }

        // The presented event is recorded once per show2 call, before the dialog is built,
        // whichever prompt type was chosen.
        AppContext.current().eventStorage.onPermissionResult(AnalyticsTracker.PermissionAction.PRESENTED)

        AlertDialog.Builder(context, R.style.Theme_Pressreader_Info_Dialog_Alert).run {
            setTitle(title)
            setView(promptView)
            val onClickListener = positiveButton.second
            setPositiveButton(positiveButton.first, TaggedDialogClickListener(1, onClickListener))
            setNegativeButton(negativeButton.first, ClickListenerAdapter(negativeButton.second))
            create()
        }.show()
    }

    /**
     * Chosen in show2 from isAutoTranslationLimitReached on the source language.
     */
    enum class PromptType {
        GENERAL, LIMIT_REACHED
    }

    companion object {

        // Records a denial when the user opted out and stores whether auto-translation stays enabled.
        internal fun applyDecision(
            dialog: AutoTranslateDialog,
            isChecked: Boolean
        ) {
            // For example, when isChecked is true, DENIED is recorded and
            // setCanOfferAutoTranslation(false) is called; when it is false, no event is recorded
            // and setCanOfferAutoTranslation(true) is called.
            if (isChecked)
                AppContext.current().eventStorage.onPermissionResult(AnalyticsTracker.PermissionAction.DENIED)

            AppContext.current().settingsStore.autoTranslationRepository.setCanOfferAutoTranslation(!isChecked)
        }
    }
}
