/*
 * Runs when the delete confirmation's positive button is pressed: it logs a settings flow
 * transition, removes the pair from stored settings, drops the pair's row from the on-screen list
 * and dismisses the dialog.
 */
package app.inject

import android.content.DialogInterface
import android.view.ViewGroup

import app.mirovik.presenter.AutoTranslationLanguagePair
import analytics3.AnalyticsTracker

import com.evsanor.pressreader.android.settings.ui.view.AutoTranslationPairSettingsView

class DeletePairConfirmListener(
    private val fragment: AutoTranslateSettingsFragment,
    private val toLanguage: String?,
    private val fromLanguage: String?,
    private val pair: AutoTranslationLanguagePair,
    private val container: ViewGroup,
    private val pairView: AutoTranslationPairSettingsView
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        fragment.viewModel.apply {
            // toLanguage and fromLanguage hold locale display names built by PairDeleteHandler,
            // not language codes.
            analyticsService.onFlowTransition(toLanguage!!, fromLanguage!!, AnalyticsTracker.FlowType.SETTINGS)
            autoTranslationRepository.settings.removeAutoTranslationPair(pair)
        }

        container.removeView(pairView)
        dialog?.dismiss()
    }
}
