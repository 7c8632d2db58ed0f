package app.push

import eb.c_2
import eb.g_2
import messaging.PushService

class ServiceResultCallback(
    service: PushService
): c_2<String> {

    private val service: PushMessageHandler = service

    override fun b(result: g_2<String>) {
        // Only a non-empty j() value is forwarded, and only when n() holds.
        if (result.n() && !result.j().isNullOrEmpty()) {
            service.onNewToken(result.j() as String)
        }
    }

}
