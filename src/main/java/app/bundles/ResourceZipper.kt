package app.bundles

import app.core.Resource
import app.core.combine

/**
 * Joins the bundle manager's two load states (the bundles and their newspapers) into one: idle,
 * loading or failed while either is, else both loaded (app.core's Resource.combine).
 */
object ResourceZipper : (Any?, Any?) -> Any? {
    override fun invoke(bundles: Any?, newspapers: Any?): Any? =
        @Suppress("UNCHECKED_CAST") (bundles as Resource<Any?>).combine(newspapers as Resource<Any?>)
}
