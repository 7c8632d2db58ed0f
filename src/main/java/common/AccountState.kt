package common

import app.gallery.ServiceCursorHelper

/** Whether the app is signed in to a user account. */
object AccountState {
    /** Signed in: the current service is a registered user's account (not a device account). */
    @JvmStatic
    fun isSignedIn(): Boolean = ServiceCursorHelper.currentService()?.isRegisteredUser == true
}
