package app.main

import android.content.DialogInterface
import app.di.AppComponent3
import com.evsanor.pressreader.android.oem.Main

class NavigationResetListener(private val activity: Main) : DialogInterface.OnClickListener {
    override fun onClick(di: DialogInterface, whichButton: Int) {
        // The dialog is dismissed first, then the issues screen is shown and the pending-dialog
        // reference is cleared.
        di.dismiss()
        val navigationController = AppComponent3.current().navigationController
        navigationController.showIssuesForContext(activity)
        activity.pendingDialog = null
    }
}
