/*
 * Sets the Braze user's push subscription to SUBSCRIBED or UNSUBSCRIBED from a shared boolean
 * reference, which is read when the action is invoked rather than when it is built.
 */
package app.notifications

import com.braze.BrazeUser
import com.braze.enums.NotificationSubscriptionType

import kotlin.jvm.internal.Ref

class PushSubscriptionAction(
    private val user: BrazeUser,
    private val subscribedRef: Ref.BooleanRef
) : Function0<Unit> {

    override fun invoke() {
        user.setPushNotificationSubscriptionType(
            if (subscribedRef.element) NotificationSubscriptionType.SUBSCRIBED else NotificationSubscriptionType.UNSUBSCRIBED
        )
    }
}
