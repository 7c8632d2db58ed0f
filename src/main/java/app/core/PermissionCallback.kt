/*
 * Runs the granted block only when the order callback reports true; false does nothing.
 */
package app.core

class PermissionCallback(val onPermissionGranted: Function0<Unit>) : OrderHelper.BooleanCallback {
    override fun onResult(it: Boolean) {
        if (it) {
            onPermissionGranted()
        }
    }

}
