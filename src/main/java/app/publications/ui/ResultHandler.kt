/*
 * Each resource update, whatever its state or value, refreshes the toolbar and reapplies the
 * host's current view mode.
 */
package app.publications.ui

import app.core.Resource

class ResultHandler(private val host: PublicationsListFragment) : (Resource<*>?) -> Unit {

  override fun invoke(state: Resource<*>?) {
    host.updateToolbar(null, false)
    host.setViewMode(host.viewMode)
  }
}
