package app.torvilin

import cu.Consumer2

class LambdaConsumer<T>(private val function: Function1<T, Unit>) : Consumer2 {
    override fun accept(value: Any?) {
        // Unchecked cast: a value of the wrong type fails inside the function.
        function.invoke(value as T)
    }
}
