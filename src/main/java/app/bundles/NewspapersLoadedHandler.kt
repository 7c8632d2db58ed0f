package app.bundles

import app.bundle2.UserBundleProduct
import app.core.Resource

/**
 * Success callback of the active-bundles load: it publishes Success with the products only while
 * its own Loading resource is still current.
 */
class NewspapersLoadedHandler(
    val expectedState: Resource<List<UserBundleProduct>>,
    val manager: BundleManager
) : (Any?) -> Unit {
    override fun invoke(newspapers: Any?) {
        if (manager.newspapersState.value == expectedState) {
            val result = Resource.Success(newspapers as List<UserBundleProduct>, false)
            manager.newspapersState.onNext(result)
        }
    }
}
