package app.publications.data

import io.reactivex.functions.Action

/** Clearing the search history finished: the screen is told. */
class ClearHistoryAction(private val completion: () -> Unit) : Action {
    override fun run() = completion()
}
