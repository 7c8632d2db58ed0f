/*
 * Forwards a result callback's three arguments, unchanged and in order, to the feed's
 * notifyResult.
 */
package feed

import com.google.gson.JsonArray
import io.reactivex.functions.Function3

class ResultCallbackAdapter(private val feed: CachedFeed<*>) : Function3<JsonArray, Int, Int, Unit> {
    override fun apply(responseData: JsonArray, requestId: Int, replace: Int) {
        feed.notifyResult(responseData, requestId, replace)
    }
}
