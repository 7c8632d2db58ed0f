/*
 * Handles a tap on the location-services promo card: asks for fine location permission through the
 * activity behind the parent view, then logs a Proceed action for the hot-spot services card on
 * the publications tab.
 */
package app.publications.search

import analytics3.AnalyticsTracker
import android.Manifest
import android.view.View
import android.view.ViewGroup
import app.context.NavigationRouter
import app.permission.PermissionHelper

class LocationPermissionClickListener(
    private val parent: ViewGroup,
    private val self: HubBannerAdapter
) : View.OnClickListener {
    override fun onClick(v: View) {
        NavigationRouter.RouterLookup.getActivity(parent.context)?.let {
            PermissionHelper.requestMissingPermissions(
                it,
                Manifest.permission.ACCESS_FINE_LOCATION,
            )
        }

        // Logged even when no activity is found and no permission request is made.
        self.analytics.onCardAction(
            AnalyticsTracker.CardType.HotSpotServices,
            AnalyticsTracker.CardAction.Proceed,
            AnalyticsTracker.HomeTab.Publications
        )
    }
}
