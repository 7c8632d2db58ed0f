/*
 * Ignores the content of the CatalogItemsEvent and calls BundleManager.reloadIfNeeded for the
 * stored presenter.
 */
package app.bundles

import app.events.CatalogItemsEvent
import kotlin.jvm.functions.Function1

class ReloadLambda(private val presenter: BundleManager) : Function1<CatalogItemsEvent, kotlin.Unit> {
  override operator fun invoke(event: CatalogItemsEvent) {
    BundleManager.reloadIfNeeded(presenter)
  }
}
