package app.relay

/**
 * How a value travels between the relay and the page: as itself (RAW), or through a named
 * handler ("proxy" for a function, "throw" for an error); [value] is the number on the wire.
 */
enum class WireType(val value: Int) {
    RAW(0),
    PROXY(1),
    THROW(2),
    HANDLER(3)
}
