/*
 * Returns the cached configuration's version number, or 0 when none is cached.
 */
package app.tracking

import app.activity.ConfigCache

object TimeoutProvider: () -> Int {
    override fun invoke(): Int {
        return ConfigCache.configSubject.value?.version ?: 0
    }
}
