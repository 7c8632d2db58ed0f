/*
 * As an Rx action, requests the user profile for the given service from the activity's repository,
 * passing true, then false.
 */
package app.main

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import io.reactivex.functions.Action

class UserProfileLoader(private val activity: Main, private val service: Service) : Action {
    override fun run() {
        activity.userProfileRepository.getUserProfile(service, true, false)
    }
}
