package publications.search

import logging.Logger

/**
 * Observer for view model results that only logs; the emitted value is ignored.
 */
object BookmarksCallback : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        Logger.i("Search observing start")
    }
}
