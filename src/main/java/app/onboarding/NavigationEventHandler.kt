/*
 * Handles navigation events from the onboarding screen, and only `Finish` events do anything. For
 * those it first opens a screen through the fragment's main router when the destination matches.
 * It then finishes the fragment with a result code and an intent that carries the destination
 * string.
 */
package app.onboarding

import android.app.Activity
import android.content.Intent
import app.di.AppComponent3
import app.editmode.NavigationEvent
import com.evsanor.pressreader.android.core.RouterFragment

class NavigationEventHandler(val fragment: OnboardingFragment) : (NavigationEvent?) -> Unit {
    override fun invoke(navigationEvent: NavigationEvent?) {
        // Returns early when the event is null or `tryClaim` yields null, so an event that does
        // not claim is not acted on.
        if (navigationEvent?.tryClaim() == null) return
        val event = navigationEvent

        if (event is NavigationEvent.Finish) {
            val router: RouterFragment? = fragment.mainRouter
            val cache = AppComponent3.get().libraryCache
            val screen: String = event.destination
            // Without a router, no screen is opened, but the fragment still finishes below.
            if (router != null) {
                if (screen == "DESTINATION_SCREEN_LOCAL_STORE") {
                    cache.openDefaultCatalog(router)
                } else if (screen == "DESTINATION_SCREEN_HOME") {
                    cache.openNewsfeedMode(router)
                }
            }
            // 2 is the result code for a skipped onboarding
            val resultCode = if (screen == "DESTINATION_SCREEN_BACK") Activity.RESULT_CANCELED
            else if (event.isSkipped) 2
            else Activity.RESULT_OK

            val intent = Intent().putExtra("DESTINATION_SCREEN_KEY", screen)
            fragment.finishWithTargetController(resultCode, intent)
            if (resultCode == Activity.RESULT_OK)
                fragment.activityAsBase
        }
    }
}
