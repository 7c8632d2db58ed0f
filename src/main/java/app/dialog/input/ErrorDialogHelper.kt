/*
 * Shows a themed list dialog with one row per service, named by its displayName. When the user
 * taps a row, ServiceClickListener dismisses the dialog and passes the matching service to the
 * callback.
 */
package app.dialog.input

import android.app.AlertDialog
import android.view.ContextThemeWrapper
import androidx.fragment.app.FragmentActivity
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service

object ErrorDialogHelper {

    fun show(
        context: FragmentActivity,
        allServices: List<Service>,
        callback: (Service) -> Unit
    ) {
        // Items keep the order of allServices, so a tapped row index maps straight back to its
        // service.
        val items = allServices.map { it.displayName }.toTypedArray()
        val contextThemeWrapper = ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
        AlertDialog.Builder(contextThemeWrapper)
            .setTitle(R.string.authorization_select_service)
            .setItems(items, ServiceClickListener(allServices, callback))
            .create()
            .show()
    }
}
