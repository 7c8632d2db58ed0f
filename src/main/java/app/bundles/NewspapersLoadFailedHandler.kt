package app.bundles

import app.bundle2.UserBundleProduct
import app.core.Resource
import app.support.ErrorMapper

/**
 * Failure callback of the active-bundles load: if newspapersState still holds the Loading resource
 * created for this load, it publishes the mapped connection error.
 */
class NewspapersLoadFailedHandler(
    val expectedState: Resource<List<UserBundleProduct>>,
    val manager: BundleManager
) : (Any?) -> Unit {
    override fun invoke(error: Any?) {
        val currentState = manager.newspapersState.value
        if (currentState == expectedState) {
            val error = ErrorMapper.toConnectionError(manager.context, error as Throwable)
            manager.newspapersState.onNext(error as Resource<List<UserBundleProduct>>)
        }
    }
}
