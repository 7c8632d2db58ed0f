/*
 * Handles the auto-translate switch by saving or removing the source-to-target pair in the
 * auto-translation repository. If turning it on would exceed the pair limit, it opens
 * AutoTranslateDialog, flips the switch back and stops without saving. Turning it off records a
 * flow transition in the event storage and then removes the pair.
 */
package app.mirovik.presenter

import analytics3.AnalyticsTracker.FlowType
import android.widget.CompoundButton
import app.di.AppComponent3
import app.download2.TranslationLanguages.Language
import autotranslate.AutoTranslateDialog

internal class TranslationToggleListener(
    private val popup: TranslatedPopup,
    private val source: Language,
    private val target: Language,
    private val type: ArticleViewMode,
    private val flowType: FlowType,
    private val listener: TranslatedPopup.PopupListener
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton, turnOn: Boolean) {
        val repo = AppComponent3.getInstance().settingsStore.autoTranslationRepository
        if (turnOn) {
            if (repo.isAutoTranslationLimitReached(source)) {
                AutoTranslateDialog().show2(
                    popup.contentView.context,
                    AutoTranslateDialog.Content(source, target),
                    when (type) {
                        ArticleViewMode.TEXT_VIEW -> FlowType.DOWNLOADED_ISSUE
                        ArticleViewMode.ARTICLE_DETAILS -> FlowType.DOWNLOADED_ARTICLE
                    },
                    TranslatedPopup.DialogCallback(
                        listener,
                        popup
                    )
                )
                // Changing isChecked calls this listener again with false, so the turn-off branch
                // below runs for this pair as well.
                popup.autoTranslateSwitch.isChecked = !turnOn
                return
            }
        }
        val eventStorage = AppComponent3.getInstance().eventStorage
        if (turnOn) {
            repo.saveAutoTranslationPair(source, target)
        } else {
            // The event receives the target code first and the source code second, with the
            // flowType this listener was given.
            eventStorage.onFlowTransition(target.code, source.code, flowType)
            AutoTranslationLanguagePair(source.code, target.code).let {
                repo.userSettings.removeAutoTranslationPair(it)
            }
        }
    }
}
