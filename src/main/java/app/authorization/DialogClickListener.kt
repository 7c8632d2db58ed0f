/*
 * Dismisses a dialog or runs a callback, chosen by action: 0 dismisses a
 * GeofencingPermissionFragment, 1 dismisses a ContentCallback's dialog, and any other value
 * invokes target as a no-argument function.
 */
package app.authorization

import android.view.View
import app.ui.search.ContentCallback

class DialogClickListener(val action: Int, val target: Any) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val alertDialog = target as GeofencingPermissionFragment
                alertDialog.dismiss()
            }
            1 -> {
                val callback = target as ContentCallback
                callback.dialog.dismiss()
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val listener = target as () -> Unit
                listener.invoke()
            }
        }
    }
}
