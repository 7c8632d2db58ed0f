/*
 * Builds and shows the confirmation dialog for one pair, using the same formatted from-to text as
 * the row. Only the positive button leads on to DeletePairConfirmListener, which does the actual
 * removal.
 */
package app.inject

import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog

import com.evsanor.nationalpost.android.R

import com.evsanor.pressreader.android.settings.ui.view.AutoTranslationPairSettingsView

import java.util.Locale

import app.mirovik.presenter.AutoTranslationLanguagePair
import app.text.SpannableTextFormatter

/** Asks for confirmation before a language pair is removed from the settings list. */
class PairDeleteHandler(
    private val fragment: AutoTranslateSettingsFragment,
    private val container: ViewGroup,
    private val pairView: AutoTranslationPairSettingsView
) : (AutoTranslationLanguagePair) -> Unit {

    override fun invoke(pair: AutoTranslationLanguagePair) {
        val fromName = Locale(pair.from).displayName
        val toName = Locale(pair.to).displayName
        AlertDialog.Builder(fragment.requireContext(), R.style.Theme_Pressreader_Info_Dialog_Alert).apply {
            setTitle(R.string.pref_auto_translate_delete_alert_title)
            setMessage(
                SpannableTextFormatter.format(
                    fragment.requireContext(),
                    fragment.getString(R.string.pref_auto_translate_from_to_option, fromName, toName),
                    R.color.colorOnSecondary
                )
            )
            // The display names, not the raw codes, go to the confirm listener for analytics; the
            // to name is passed before the from name to match that constructor's order.
            setPositiveButton(
                fragment.getString(R.string.pref_auto_translate_delete_alert_positive_button),
                DeletePairConfirmListener(fragment, toName, fromName, pair, container, pairView)
            )
            // Cancel only closes the dialog, so the stored settings and the row stay as they were.
            setNegativeButton(
                fragment.getString(R.string.pref_auto_translate_delete_alert_negative_button)
            ) { dialog, _ -> dialog.dismiss() }
        }.create().show()
    }
}
