/*
 * Merges the bundle catalog and the user's bundle products into one resource of matched pairs. The
 * order of checks is: Idle on either side gives Idle, then Loading, then Error, then Success.
 */
package app.bundles

import app.bundle2.UserBundleProduct
import app.core.Resource
import app.core.isError
import app.core.isLoading
import app.core.isRecoverable
import app.core.isSuccess
import app.core.messageOf
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import kotlin.jvm.functions.Function2

object MergeResourcesLambda : Function2<Resource<List<Bundle>>, Resource<List<UserBundleProduct>>, Resource<List<Pair<UserBundleProduct, Bundle>>>> {
  override operator fun invoke(resourceBundle: Resource<List<Bundle>>, resourceUser: Resource<List<UserBundleProduct>>): Resource<List<Pair<UserBundleProduct, Bundle>>> {
    return if (resourceBundle is Resource.Idle) {
      Resource.Idle(false)
    } else if (resourceUser is Resource.Idle) {
      Resource.Idle(false)
    } else if (!resourceBundle.isLoading() && !resourceUser.isLoading()) {
      if (resourceBundle.isError() || resourceUser.isError()) {
        // The message and the recoverable flag are built from both resources together.
        Resource.Error(resourceBundle.messageOf(resourceUser), resourceBundle.isRecoverable(resourceUser))
      } else if (resourceBundle.isSuccess() && resourceUser.isSuccess()) {
        // Pairs each user bundle product with the bundle of the same id
        val data = resourceUser.data?.mapNotNull { singleUserBundle ->
          resourceBundle.data?.firstOrNull {
            // bundleId goes through toInt() before it is compared with productId. Only the first
            // matching bundle is paired, and user products with no match are dropped.
            it.bundleId.toInt() == singleUserBundle.bundleProduct.productId
          }?.let {
            singleUserBundle to it
          }
        }
        // Null user data gives Idle, while null bundle data gives Success with an empty list.
        data?.let { Resource.Success(it, false) } ?: Resource.Idle(false)
      } else {
        Resource.Idle(false)
      }
    } else {
      Resource.Loading()
    }
  }
}
