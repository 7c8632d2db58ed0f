/*
 * Copies logon name, full name and photo URL from a social profile onto the service and saves it,
 * only when at least one of the three differs.
 */
package app.issues

import com.evsanor.pressreader.android.core.Service
import app.core.UserSocialProfile
import app.services.db.ServiceStore

class ServiceUpdateLambda(
    val service: Service
) : (UserSocialProfile) -> Unit {

    override fun invoke(profile: UserSocialProfile) {

        if (service.fullName != profile.fullName || service.photoUrl != profile.profilePhotoUrl || service.logonName != profile.logonName) {
            service.run {
                logonName = profile.logonName
                fullName = profile.fullName
                photoUrl = profile.profilePhotoUrl
            }
            // Unchanged profiles never reach ServiceStore.save.
            ServiceStore.save(service)
        }
    }
}
