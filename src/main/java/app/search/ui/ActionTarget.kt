package app.search.ui

/** Something ActionRunnable's kind 0 runs later on the main thread. */
interface ActionTarget {
    fun execute()
}
