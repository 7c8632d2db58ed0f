package app.books3

import io.reactivex.functions.Consumer as e_2

class FunctionConsumer(val kind: Int, val function: (Any?) -> Any?) : e_2<Any?> {
    override fun accept(value: Any?) {
        // The kind value is stored but never changes what this consumer does.
        function(value)
    }
}
