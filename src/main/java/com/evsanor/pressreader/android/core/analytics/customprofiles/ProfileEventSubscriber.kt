package com.evsanor.pressreader.android.core.analytics.customprofiles

import app.di.AppContext
import app.events.ServicePairEvent
import io.reactivex.functions.Consumer

/**
 * The app's subscriber to a newly authorized service (AuthorizationManager emits the event):
 * kind 0 reports a signed-in account's login to the analytics trackers.
 */
class ProfileEventSubscriber(val kind: Int) : Consumer<ServicePairEvent> {

    override fun accept(event: ServicePairEvent) {
        when (kind) {
            0 -> if (event.service.isRegisteredUser) {
                AppContext.current().eventStorage.onLogin()
            }
        }
    }
}
