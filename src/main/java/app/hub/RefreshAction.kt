/*
 * Action that, when run, delegates to the owner's hub refresh.
 */
package app.hub

import io.reactivex.functions.Action

class RefreshAction(val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        owner.refreshHub()
    }
}
