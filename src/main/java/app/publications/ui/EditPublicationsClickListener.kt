/*
 * On click, opens the publications dialog in edit mode through the fragment's page controller and
 * dialog router, using request code 41001, and sets the fragment as the dialog's custom target
 * controller.
 */
package app.publications.ui

import android.os.Bundle
import android.view.View

class EditPublicationsClickListener constructor(val fragment: PublicationsHomeFragment) :
    View.OnClickListener {

    override fun onClick(v: View) {
        val args = Bundle()
        args.putString(
            "MODE_KEY",
            "MODE_EDIT_PUBLICATIONS"
        )
        fragment.pageController.showPublicationsDialog(
            fragment.dialogRouter,
            args,
            41001
        ).setCustomTargetController(fragment)
    }
}
