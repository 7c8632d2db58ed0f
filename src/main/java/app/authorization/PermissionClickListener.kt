/*
 * For action 0, requests POST_NOTIFICATIONS for the host activity through the
 * PushNotificationsDialog's analytics object; unlike the geofencing listener, the dialog is not
 * dismissed here.
 */
package app.authorization

import android.Manifest
import android.view.View
import androidx.fragment.app.Fragment

/**
 * Action 0 needs a PushNotificationsDialog.
 */
class PermissionClickListener(val target: Fragment, val action:  Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        when(action) {
            0 -> {
                val notifFragment = target as PushNotificationsDialog
                val permissionHelper = notifFragment.analytics
                permissionHelper.requestPermission(notifFragment.requireActivity(), Manifest.permission.POST_NOTIFICATIONS)
            }
        }
    }
}
