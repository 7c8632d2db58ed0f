/*
 * Handles a click in one of two ways, chosen by type. Type 0 treats target as the floating hotspot
 * button. It logs, then checks the fine-location permission. If the search provider's current
 * state is 5 and the permission is missing, it requests the permission; otherwise it asks the
 * activity's popup presenter to show the current result. Any other type tells the target article
 * listener that it was clicked.
 */
package app.mirovik

import android.view.View
import app.context.NavigationRouter
import app.di.AppContext
import app.gallery.SleepAwareActivity
import com.evsanor.pressreader.android.core.mirovik.ui.HotSpotFloatingButton
import logging.Logger2
import pelridor.ArticleListener
import androidx.core.content.ContextCompat as ColorResources

class HotSpotClickListener(val type: Int, val target: Any?) : View.OnClickListener {
    override fun onClick(v: View) {
        when (type) {
            0 -> {
                val hotSpotFloatingButton = target as HotSpotFloatingButton
                Logger2.tree.tag("HotSpotFloatingButton")
                Logger2.tree.log("show popup")

                val activity =
                    NavigationRouter.RouterLookup.getActivity(hotSpotFloatingButton.context) as SleepAwareActivity
                // A result of 0 is PERMISSION_GRANTED.
                val hasLocationPermission =
                    ColorResources.checkSelfPermission(
                        activity,
                        "android.permission.ACCESS_FINE_LOCATION"
                    ) == 0
                val searchProvider = AppContext.current().getSearchProvider()

                if (searchProvider.currentResult.state == 5 && !hasLocationPermission) {
                    searchProvider.requestLocationPermission(activity, 22001, null)
                } else if (activity is PopupHost) {
                    val mirovikPopupPresenter = (activity as PopupHost).getPresenter()
                    mirovikPopupPresenter?.presentPopup(
                        AppContext.current().getSearchProvider().currentResult,
                        false
                    )
                }
            }
            else -> {
                val listener = target as ArticleListener
                listener.notifyClicked(true)
            }
        }
    }

}
