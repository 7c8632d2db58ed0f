/*
 * Publishes a merged bundle resource to bundlesWithNewspapersState for the service captured when
 * this object is built.
 */
package app.bundles

import app.bundle2.UserBundleProduct
import app.core.Resource
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import kotlin.jvm.functions.Function1

class ServiceMatchLambda(private val presenter: BundleManager, private val service: Service) : Function1<Resource<List<Pair<UserBundleProduct, Bundle>>>, kotlin.Unit> {
  override operator fun invoke(resource: Resource<List<Pair<UserBundleProduct, Bundle>>>) {
    // Drops results for a service that is no longer current, so a late response cannot overwrite
    // the newer service's state.
    if (presenter.currentService == service) {
      presenter.bundlesWithNewspapersState.onNext(resource)
    }
  }
}
