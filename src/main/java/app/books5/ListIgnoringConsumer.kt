package app.books5

/**
 * Takes a list of any type and does nothing with it.
 */
object ListIgnoringConsumer : (List<*>) -> Unit {
    override fun invoke(items: List<*>) {
    }
}
