/*
 * Passes a Single's result and error, cast to map and Throwable, to ConfigUpdateHandler.
 */
package app.settings3

import io.reactivex.functions.BiConsumer

class BiFunctionConsumer(val function: ConfigUpdateHandler) : BiConsumer<Any?, Any?> {
    override fun accept(o: Any?, o1: Any?) {
        function.invoke(o as Map<String, String>?, o1 as Throwable?)
    }
}
