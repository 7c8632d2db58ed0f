/*
 * Consumer whose behaviour depends on an integer kind: kinds 0 and 1 hand the value to a stored
 * function, and any other kind requests collections for a service pair event's service. That
 * request's result passes through a cache consumer built with the repository target, then to a
 * JSON consumer, and failures go to a throwable logger.
 */
package app.catalog3

import app.api.CollectionRequests
import app.events.ServicePairEvent
import app.gallery.ThrowableLogger
import app.notifications.CollectionsCacheConsumer
import social.ArticleCollectionsRepository
import social.JsonConsumer
import io.reactivex.functions.Consumer

class SwitchConsumer(
    private val kind: Int,
    private val target: Any
) : Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0 -> {
                val callback = target as (Any?) -> Unit
                callback(o)
            }
            1 -> {
                val callback = target as (Any?) -> Unit
                callback(o)
            }
            else -> {
                // For other kinds, the target must be the repository and the value a service pair
                // event, or these casts throw.
                val owner = target as ArticleCollectionsRepository
                val event = o as ServicePairEvent
                val request = CollectionRequests.getCollections(event.service)

                val merged = request.doOnSuccess(CollectionsCacheConsumer(3, owner))

                merged.subscribe(JsonConsumer(), ThrowableLogger())
            }
        }
    }
}
