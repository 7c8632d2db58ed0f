package app.authorization

import android.view.View
import androidx.fragment.app.Fragment
import app.menu.MenuAdapter
import app.logging.Dialog2
import com.evsanor.pressreader.android.flow.base.FlowFragment
import dimens.DeviceUtils

/**
 * Action 0 expects a GeofencingPermissionFragment, any other value a FlowFragment.
 */
class FragmentClickListener(val fragment: Fragment, val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val f = fragment as GeofencingPermissionFragment
                val hotspotManager = f.mirovikController
                // 125 is the request code the permission result comes back with; the dialog closes
                // without waiting for it.
                hotspotManager.requestLocationPermission(f.requireActivity(), 125, null)
                f.dismiss()
            }
            else -> {
                val f = fragment as FlowFragment

                val builder: Dialog2 = Dialog2.create(f.requireContext())
                val adapter = MenuAdapter(f.context, f.getMenuItems())
                val FLOW_MENU_WIDTH = 240
                // Menu width is 240 dp, converted to pixels for the current screen density.
                builder.setWidth(DeviceUtils.dpToPx(FLOW_MENU_WIDTH))
                builder.animationStyle = 5
                builder.setAdapter(adapter)
                builder.popUpListener = f.getPopUpListener()
                builder.show()
                // Keeps the shown popup on the fragment so it can be reached later.
                f.flowMenu = builder
            }
        }
    }
}
