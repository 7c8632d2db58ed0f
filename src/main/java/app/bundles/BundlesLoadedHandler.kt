/*
 * Success callback of the bundle-list fetch: while the fetch is still current, it publishes
 * Loading carrying the list and starts loadBundles.
 */
package app.bundles

import app.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundlesLoadedHandler(
    val expectedState: Resource<List<Bundle>>?,
    val manager: BundleManager,
    val service: Service
) : (Any?) -> Unit {
    override fun invoke(bundles: Any?) {
        val newState = manager.bundlesState.value
        if (expectedState == newState) {
            val loadingResource = Resource.Loading(bundles as List<Bundle>)
            // Publishing first makes loadBundles capture this Loading list as the state its task
            // must still match.
            manager.bundlesState.onNext(loadingResource)
            manager.loadBundles(service, bundles)
        }
    }
}
