package common

import app.gallery.ServiceCursorHelper

/** What the current account is entitled to. */
class SubscriptionManager {
    /** A guest: no current account, or one that holds no entitlement to the content. */
    fun isGuest(): Boolean = ServiceCursorHelper.currentService()?.entitled != true
}
