package app.issues2

import io.reactivex.functions.Action
/**
 * [Action] that refreshes the owning view model.
 */
class ReloadRunnable(val owner: BundlePurchaseViewModel) : Action {

    override fun run() {
        // Delegates straight to the owner; holds no state of its own.
        owner.refresh()
    }
}
