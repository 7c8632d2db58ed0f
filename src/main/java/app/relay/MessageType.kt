package app.relay

/** The kinds of message the relay and the page's endpoint exchange; [value] is the number on the wire. */
enum class MessageType(val value: Int) {
    GET(0),
    SET(1),
    APPLY(2),
    CONSTRUCT(3),
    ENDPOINT(4),
    RELEASE(5)
}
