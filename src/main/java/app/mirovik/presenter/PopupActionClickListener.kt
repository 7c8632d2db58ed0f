/*
 * Click handler whose type picks the action. Type 0 shows the translation disclaimer in an
 * info-styled alert from the library actions and then dismisses the TranslatedPopup it was given.
 * Any other type treats fragment as an OemOrderFragment and asks its router fragment, when
 * present, to handle back.
 */
package app.mirovik.presenter

import android.view.View
import app.di.AppComponent3
import app.library.OemOrderFragment
import com.evsanor.nationalpost.android.R

internal class PopupActionClickListener(
    private val type: Int,
    private val fragment: Any
) : View.OnClickListener {

    companion object {
        const val TYPE_DISCLAIMER = 0
    }

    override fun onClick(view: View) {
        when (type) {
            TYPE_DISCLAIMER -> {
                // The popup's content view supplies the context for both the strings and the alert
                // dialog.
                val context = (fragment as TranslatedPopup).contentView.context
                val libraryActions = AppComponent3.getInstance().libraryActions
                val title = context.getString(R.string.translation_disclaimer_title)
                val message = context.getString(R.string.translation_disclaimer)
                libraryActions.createAlertDialog(
                    R.style.Theme_Pressreader_Info_Dialog_Alert,
                    context,
                    title,
                    message
                ).show()
                // The cast above has already smart-cast fragment to TranslatedPopup, so dismiss
                // needs no further cast.
                fragment.dismiss()
            }
            else -> {
                (fragment as OemOrderFragment).routerFragment?.handleBack()
            }
        }
    }
}
