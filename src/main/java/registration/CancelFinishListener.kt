/*
 * Finishes the registration fragment whenever the dialog it is attached to is cancelled.
 */
package registration

import android.content.DialogInterface

class CancelFinishListener(private val fragment: RegistrationFragment) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        fragment.finish()
    }
}
