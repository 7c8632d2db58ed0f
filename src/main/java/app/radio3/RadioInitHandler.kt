/*
 * Starts the player from the stored arguments only when the received Boolean is true. False does
 * nothing.
 */
package app.radio3

import android.os.Bundle

class RadioInitHandler(
    private val presenter: RadioViewModel,
    private val arguments: Bundle
) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        val hasInitParams = p1
        if (hasInitParams) {
            presenter.initPlayer(arguments)
        }
    }
}
