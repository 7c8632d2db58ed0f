/*
 * Predicate that passes a Resource only when hasData holds.
 */
package app.support

import app.core.Resource
import app.core.hasData

object ResultMapper : (Resource<*>) -> Boolean {
    override fun invoke(p1: Resource<*>): Boolean = p1.hasData
}
