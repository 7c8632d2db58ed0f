package app.library

import app.core.createSimpleAlertDialog
import com.evsanor.nationalpost.android.R

class ShowErrorDialogAction(val fragment: OemOrderFragment) : (String?) -> Unit {
    override fun invoke(message: String?) {
        val activity = fragment.activity
        // Shows nothing when the fragment is detached; a null message shows an empty body.
        if (activity != null) {
            createSimpleAlertDialog(
                activity,
                fragment.getString(R.string.error_dialog_title),
                message ?: ""
            ).show()
        }
    }
}
