package app.relay

/** A call waiting for the page's reply: every message the page posts is offered to it. */
interface JsCallback {
    fun resolve(json: String)
}
