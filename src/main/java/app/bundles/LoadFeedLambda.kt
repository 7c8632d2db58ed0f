/*
 * Reacts to a bundle purchase by resetting the newspapers state to Idle and refreshing the
 * manager, but only while a current service is set.
 */
package app.bundles

import app.core.Resource
import app.events.BundlePurchasedEvent
import kotlin.jvm.functions.Function1

class LoadFeedLambda(private val presenter: BundleManager) : Function1<BundlePurchasedEvent, kotlin.Unit> {
  override operator fun invoke(event: BundlePurchasedEvent) {
    val manager = presenter
    manager.currentService?.let {
      manager.newspapersState.onNext(Resource.Idle())
      manager.refresh()
    }
  }
}
