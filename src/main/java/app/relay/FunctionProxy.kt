package app.relay

import java.util.UUID

/** A native function handed to the page: the page calls it back by [key]. */
class FunctionProxy<T>(val referent: T?) {
    val key: String = UUID.randomUUID().toString()
}
