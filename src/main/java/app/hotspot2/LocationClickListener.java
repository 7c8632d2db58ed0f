/*
 * Click handler for a catalog fragment that asks for fine-location permission and recenters the
 * fragment on the location held by its hot-spot marker controller.
 */
package app.hotspot2;

import android.location.Location;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.permission.PermissionHelper;

import hotspot.ui.HotSpotMarkerController;

public final class LocationClickListener implements View.OnClickListener {
    public final CatalogFragment owner;

    public LocationClickListener(CatalogFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        CatalogFragment fragment = this.owner;

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            // The request does not block. Centering below does not wait for the user's answer and
            // runs only if the controller already holds a location.
            PermissionHelper.requestMissingPermissions(activity, "android.permission.ACCESS_FINE_LOCATION");
        }

        HotSpotMarkerController markerController = fragment.getHotSpotModel();

        // A missing controller or a null location both skip centering.
        Location location = markerController != null ? markerController.location : null;
        if (location != null) {
            fragment.centerOn(location);
        }

    }
}
