/*
 * Logs a fixed info message each time it is invoked.
 */
package publications.search

import logging.Logger2

object BookmarksCallback : Function1<Unit, Unit> {
    override fun invoke(p1: Unit) {
        Logger2.info("Search observing start")
    }
}
