/*
 * Failure callback of the bundle-list fetch: if bundlesState still holds the Loading resource
 * captured at start, it maps the Throwable to a connection-error resource and publishes it.
 */
package app.bundles

import app.core.Resource
import app.support.ErrorMapper
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle

class BundlesLoadFailedHandler(
    val expectedState: Resource<List<Bundle>>?,
    val manager: BundleManager
) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        val currentState = manager.bundlesState.value
        if (expectedState == currentState) {
            val error = ErrorMapper.toConnectionError(manager.context, error as Throwable)
            manager.bundlesState.onNext(error as Resource<List<Bundle>>)
        }
    }
}
