package app.radio3

import app.core.OrderHelper

/**
 * Ends the purchase the radio asked for: once the issue is bought (or its access confirmed) the
 * radio plays again; a cancelled or failed order leaves the player as it is.
 */
class PurchaseCompletedCallback(private val fragment: RadioFragment) : OrderHelper.BooleanCallback {
    override fun onResult(value: Boolean) {
        if (value) {
            fragment.dispatch(PlayerEvent.PlayEvent.INSTANCE)
        }
    }
}
