package app.actions

/**
 * Kinds 0 to 2 forward the value to a function. (Its other kind bound a comment row of another
 * version's inline comments thread, which nothing in this version builds.)
 */
class DispatchConsumer(val kind: Int, val target: Any) :
    io.reactivex.functions.Consumer<Any?> {
    override fun accept(o: Any?) {
        when (kind) {
            0, 1, 2 -> {
                (target as (Any?) -> Any?).invoke(o)
            }
        }
    }
}
