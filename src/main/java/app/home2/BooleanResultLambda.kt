/*
 * Passes true to showOnboarding only when the resource holds Boolean true; null or other data pass
 * false.
 */
package app.home2

import app.core.Resource
import kotlin.jvm.internal.Lambda

class BooleanResultLambda(private val owner: HomeFeedFragment) : Lambda<Unit>(1), Function1<Resource<*>?, Unit> {
    override fun invoke(p1: Resource<*>?) {
        owner.showOnboarding(p1?.data as? Boolean == true)
    }
}
