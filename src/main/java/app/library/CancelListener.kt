/*
 * Reports a dialog cancel as the splash hidden, if callbacks exist.
 */
package app.library

import android.content.DialogInterface

class CancelListener(val fragment: SplashFragment2) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) {
        fragment.callbacks?.onSplashHidden()
    }
}
