/*
 * Calls showOnboarding with true only for Boolean true data; a null resource or other data passes
 * false.
 */
package app.home2

import app.core.Resource

class FlagLambda(private val fragment: MultipleRssHomeFragment) : Function1<Resource<*>?, Unit> {

    override fun invoke(resource: Resource<*>?) {
        val k = (resource?.data as? Boolean == true)
        fragment.showOnboarding(k)
    }
}
