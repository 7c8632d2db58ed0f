/*
 * Invoked as a callback, it dispatches the player's PreviousEvent to the owning fragment.
 */
package app.radio3

class ReloadStateAction(private val owner: RadioFragment) : Function0<Unit> {
    override fun invoke() {
        owner.dispatch(PlayerEvent.PreviousEvent.INSTANCE)
    }
}
