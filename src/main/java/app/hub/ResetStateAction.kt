/*
 * Action that closes any open sheet on the owner and clears its disposables.
 */
package app.hub

import io.reactivex.functions.Action

class ResetStateAction(val owner: PublicationsHubViewModel) : Action {
    override fun run() {
        owner.sheetState = PublicationsHubViewModel.SheetState.None
        owner.disposables.clear()
    }
}
