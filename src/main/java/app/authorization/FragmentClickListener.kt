/*
 * For action 0, asks the fragment's HotspotManager to request location permission from the host
 * activity with request code 125, then dismisses the dialog; any other action does nothing.
 */
package app.authorization

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Action 0 expects a GeofencingPermissionFragment.
 */
class FragmentClickListener(val fragment: Fragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val permissionFragment = fragment as GeofencingPermissionFragment
                val hotspotManager = permissionFragment.mirovikController
                hotspotManager.requestLocationPermission(permissionFragment.requireActivity(), 125, null)
                permissionFragment.dismiss()
            }
        }
    }
}
