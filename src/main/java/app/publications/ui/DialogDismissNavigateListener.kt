/*
 * Closes the dialog and routes to the main screen through the owner's router fragment, whichever
 * button was pressed.
 */
package app.publications.ui

import android.content.DialogInterface
import app.di.AppComponent3

class DialogDismissNavigateListener(private val owner: PublicationsListFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        AppComponent3.current().router().openMainScreen(owner.routerFragment)
    }
}
