package app.home2

import app.core.Resource

class FlagLambda(private val fragment: MultipleRssHomeFragment) : Function1<Resource<Any?>?, Unit> {

    override fun invoke(resource: Resource<Any?>?) {
        // Null resource, null data or non-Boolean data all count as false.
        val k = (resource?.data as? Boolean == true)
        fragment.showOnboarding(k)
    }
}
