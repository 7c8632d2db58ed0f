/*
 * Builds one Spoor screen event from the shared Spoor state and posts it as JSON. The task runs on
 * whichever thread calls it, and only the HTTP exchange is handed off.
 */
package app.notifications

import app.gallery.SpoorEvent
import logging.Logger2
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import spoor.Spoor
import spoor.SpoorResponseObserver
import java.util.concurrent.Callable

class SpoorEventTask(
    private val screen: String,
    private val value: String? = null,
) : Callable<Unit> {

    override fun call() {
        // This check is outside the try, so a missing Spoor instance reaches the caller instead of
        // being logged here.
        val spoor = Spoor.instance ?: throw RuntimeException("Spoor is not initialized")

        try {
            val spoorId = spoor.id ?: throw RuntimeException("Spoor id is not set")
            val event = SpoorEvent.create(screen, value, spoorId, spoor.tags)

            val request = Request.Builder()
                .url("https://tracking-api.example/ingest")
                .addHeader("Accept", "application/json")
                .addHeader("Content-Type", "application/json")
                .method(
                    "POST", spoor.json.toJson(event).toRequestBody(null)
                )
                .build()

            // enqueue returns at once and SpoorResponseObserver receives the reply, so call() ends
            // before the request completes.
            spoor.client
                .newCall(request)
                .enqueue(SpoorResponseObserver())

        } catch (e: RuntimeException) {
            Logger2.logException(e)
        }
    }
}
