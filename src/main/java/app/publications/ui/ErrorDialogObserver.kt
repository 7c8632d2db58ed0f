/*
 * Shows a non-null error message in a simple alert dialog titled with the error string resource,
 * after first clearing the view model's title text.
 */
package app.publications.ui

import app.di.AppComponent3
import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Lambda

class ErrorDialogObserver(val fragment: PublicationDetailsFragment) : Lambda<Unit>(1), Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        val dialogError = p1 as String?
        if (dialogError != null) {
            fragment.viewModel.titleText.value = null
            val activity = fragment.activity
            // No dialog is built while the fragment has no activity, but the title text has
            // already been cleared by then.
            if (activity != null) {
                val dialogs = AppComponent3.current().getBooksProvider()
                val title = fragment.getString(R.string.error_dialog_title)
                dialogs.createSimpleAlertDialog(activity, title, dialogError).show()
            }
        }
    }

}
