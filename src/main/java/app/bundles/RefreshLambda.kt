/*
 * Ignores the content of the ItemsEvent and calls BundleManager.reloadIfNeeded for the stored
 * presenter.
 */
package app.bundles

import app.events.ItemsEvent
import kotlin.jvm.functions.Function1

class RefreshLambda(private val presenter: BundleManager) : Function1<ItemsEvent, kotlin.Unit> {
  override operator fun invoke(event: ItemsEvent) {
    BundleManager.reloadIfNeeded(presenter)
  }
}
