/*
 * Forwards accept's two arguments to the target as a two-argument function; it overrides nothing
 * from the listener and marker interfaces.
 */
package app.callbacks

import feed.ArticleListLoader
import app.core.OrderHelper
import io.reactivex.functions.BiConsumer

class BiConsumerCallback(val target: Any) :
    ArticleListLoader.ArticleListListener,
    BiConsumer<Any, Any>,
    OrderHelper.OrderMarker {

    override fun accept(param0: Any?, param1: Any?) {
        (target as Function2<Any?, Any?, Any?>).invoke(param0, param1)
    }
}
