/*
 * Handles a dialog button click in one of two ways, chosen by the type code. Code 0 treats the
 * payload as an OrderHelper and opens the full-version install link. Any other code treats it as a
 * PublicationDetailsFragment, then dismisses the dialog and reloads its subscription info.
 */
package app.core

import timber.log.Timber

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import app.publications.ui.PublicationDetailsFragment
import com.evsanor.nationalpost.android.R

class ActionClickListener(private val type: Int, private val payload: Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (type) {
            0 -> {
                // The payload must match the type code; a mismatched payload throws
                // ClassCastException at this cast.
                val helper = payload as OrderHelper
                val activity = helper.activity
                if (activity.isFinishing)
                    return
                dialog.dismiss()
                val context = helper.fragmentNavigator.context

                try {
                    var intent = Intent(Intent.ACTION_VIEW).setData(Uri.parse(context.getString(R.string.install_fullversion_link)))
                    // When no activity can handle the VIEW intent, it is wrapped in a chooser; a
                    // failing startActivity is caught below and only logged.
                    if (intent.resolveActivity(context.packageManager) == null) {
                        intent = Intent.createChooser(intent, context.getString(R.string.install_fullversion))
                    }
                    activity.startActivity(intent)
                } catch (e: Throwable) {
                    Timber.e(e)
                }
            }
            else -> {
                val fragment = payload as PublicationDetailsFragment
                dialog.dismiss()
                fragment.viewModel.loadSubscriptionInfo(false)
            }
        }
    }
}
