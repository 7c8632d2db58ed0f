package app.callbacks

import feed.ArticleListLoader
import app.core.OrderHelper
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.a1_2
import io.reactivex.functions.BiConsumer
import sync.SyncGuard
import tasks.ResultListener

/**
 * Shared adapter: every override casts target to its own type, so the instance works only for the
 * interface its target was built for.
 */
class BiConsumerCallback(private val target: Any) : SyncGuard.Block,
    ResultListener,
    ArticleListLoader.ArticleListListener,
    BiConsumer<Any, Any>,
    OrderHelper.OrderMarker {

    override fun onSuccess(param0: Any?) {
        FirebaseMessaging.i(target as FirebaseMessaging, param0 as a1_2)
    }

    override fun accept(param0: Any?, param1: Any?) {
        (target as Function2<Any?, Any?, Any?>).invoke(param0, param1)
    }

    override fun getValue(): Any? {
        (target as ScheduleRestorer).run {
            // Hands every stored item back to the scheduler
            for (item in store.loadActive()) {
                // Every active item is rescheduled with the same second argument, 1.
                scheduler.schedule(item, 1)
            }
        }
        // Callers get no value back.
        return null
    }
}
