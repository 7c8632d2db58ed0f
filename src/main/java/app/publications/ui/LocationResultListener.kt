/*
 * Casts its two arguments to a String key and a Bundle, then has the service locator handle a
 * location result only when the set given at construction contains LOCATION.
 */
package app.publications.ui

import android.os.Bundle
import app.permission.NotificationSource
import kotlin.jvm.internal.Lambda

class LocationResultListener(val keys: Set<NotificationSource>, val owner: PublicationsHomeFragment) : Lambda<Unit>(2), Function2<Any?, Any?, Unit> {
    override fun invoke(p1: Any?, p2: Any?) {
        val key = p1 as String
        val bundle = p2 as Bundle
        if (keys.contains(NotificationSource.LOCATION)) {
            owner.serviceLocator.handleLocationResult(owner.dialogRouter)
        }
    }

}
