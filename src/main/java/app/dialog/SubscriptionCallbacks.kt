/*
 * Acts as one of two callbacks, and which one depends on the fragment and item it is built with.
 * run() removes an IxnoTorSubscription through IxnotorFragment's view model. onLanguageSelected
 * switches a TextFlowFragment to a new translation language, reloads its content and may offer
 * auto-translation. Each method casts its fields, so a mismatched pairing throws
 * ClassCastException.
 */
package app.dialog

import analytics3.AnalyticsTracker
import app.articledetails.BaseController
import app.ixnotor.IxnoTorSubscription
import app.bookmarks.TranslationLanguagePicker
import app.core.BaseDialogController
import app.di.AppContext
import app.download2.TranslationLanguages
import app.feed.DialogCallback
import app.feed.TextFlowFragment
import app.mirovik.presenter.ArticleViewMode
import autotranslate.AutoTranslateDialog

class SubscriptionCallbacks(
    private val fragment: BaseController,
    private val item: Any?
) : BaseDialogController.ActionCallback, TranslationLanguagePicker.OnLanguageSelectedListener {

    override fun run() {
        val fragment = fragment as IxnotorFragment
        val subscription = item as IxnoTorSubscription
        fragment.viewModel.removeSubscription(subscription)
    }

    override fun onLanguageSelected(language: TranslationLanguages.Language?) {
        val fragment = fragment as TextFlowFragment
        val original = item as TranslationLanguages.Language
        val viewModel = fragment.viewModel
        // A null selection throws here.
        val translate = language!!
        // Translation is switched off only when the chosen language differs from the current one.
        if (viewModel.translationLanguage != translate) {
            viewModel.isTranslationEnabled = false
        }
        viewModel.languageCode = translate.code
        viewModel.reset()
        fragment.reloadWithTask(Runnable { fragment.reloadContent() })
        // item is passed as the source language and the selection as the target when deciding
        // whether to offer auto-translation.
        val settings = AppContext.current().settingsStore
        if (settings.autoTranslationRepository.shouldOfferAutoTranslation(
                original,
                translate,
                ArticleViewMode.TEXT_VIEW
            )
        ) {
            AutoTranslateDialog().show2(
                fragment.requireContext(),
                AutoTranslateDialog.Content(original, translate),
                AnalyticsTracker.FlowType.DOWNLOADED_ISSUE,
                DialogCallback(fragment)
            )
        }
    }
}
