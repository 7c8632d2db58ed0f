package app.settings3

import cu.b_2

class BiFunctionConsumer(val function: ConfigUpdateHandler) : b_2<Any?, Any?> {
    override fun accept(o: Any?, o1: Any?) {
        // Both casts are nullable, so a missing map or a missing error passes through unchanged.
        function.invoke(o as Map<String, String>?, o1 as Throwable?)
    }
}
