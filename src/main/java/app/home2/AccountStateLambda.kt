/*
 * Handles each screen state update for the home feed: the initial state opens the publications
 * dialog, the done state points the ad config at the current service and restarts loading, and a
 * permissions state passes its permissions on.
 */
package app.home2

import app.core.OneShotFlag
import app.gallery.ServiceCursorHelper
import app.hub.ScreenState
import com.evsanor.pressreader.android.core.Service
import kotlin.jvm.internal.Lambda

class AccountStateLambda(private val owner: HomeFeedFragment) : Lambda<Unit>(1), Function1<ScreenState?, Unit> {
    override fun invoke(p1: ScreenState?) {
        // A null update, or tryClaim returning null, returns early so no branch runs.
        val state = p1?.tryClaim() ?: return
        when (state) {
            is ScreenState.Initial -> owner.openPublicationsDialog(true)
            is ScreenState.Done -> {
                // With no current service the done state changes nothing.
                val nextService: Service? = ServiceCursorHelper.currentService()
                if (nextService != null) {
                    owner.lazyAdConfig.service = nextService
                    owner.adapter?.loader?.reset()
                    owner.adapter?.isLoading = false
                }
            }
            is ScreenState.PermissionsRequired -> owner.handlePermissions(state.permissions)
        }
    }
}
