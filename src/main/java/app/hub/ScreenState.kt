/*
 * Sealed set of screen states built on OneShotFlag. Only PermissionsRequired carries data: the
 * notification sources, exposed as a read-only Set.
 */
package app.hub

import app.core.OneShotFlag
import app.permission.NotificationSource

sealed class ScreenState : OneShotFlag() {

    class Initial : ScreenState()

    class Done : ScreenState()

    class PermissionsRequired(permissions: LinkedHashSet<NotificationSource>) : ScreenState() {
        val permissions: Set<NotificationSource> = permissions
    }
}
