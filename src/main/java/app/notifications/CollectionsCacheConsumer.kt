/*
 * Rx consumer that passes each item to a one-argument function for cases 0 to 2. Any other case
 * takes the item as a JsonElement and writes its JSON text to the private file collections_cache.
 * Without an append mode, each write replaces the file's earlier contents.
 */
package app.notifications

import android.content.Context
import app.di.AppComponent3
import com.google.gson.JsonElement
import io.reactivex.functions.Consumer

class CollectionsCacheConsumer(val case: Int, val target: Any?) : Consumer<Any?> {
    override fun accept(item: Any?) {

        when(case) {
            1 -> (target as (Any?) -> Unit).invoke(item)
            2 -> (target as (Any?) -> Unit).invoke(item)
            0 -> (target as (Any?) -> Unit).invoke(item)
            else -> {
                val element = item as JsonElement
                val outputStream = AppComponent3.current().appContext.openFileOutput(
                    "collections_cache",
                    Context.MODE_PRIVATE
                )
                // use closes the stream even when the write throws.
                outputStream.use { it.write(element.toString().toByteArray()) }
            }
        }

    }
}
