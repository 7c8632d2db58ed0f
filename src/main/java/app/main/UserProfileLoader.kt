package app.main

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.oem.Main
import cu.a_2

class UserProfileLoader(private val activity: Main, private val service: Service) : a_2 {
    override fun run() {
        // Loads the profile for the given service with flags true and false.
        activity.userProfileRepository.getUserProfile(service, true, false)
    }
}
