/*
 * Invoked as a callback, it dispatches the player's ForwardEvent to the owning fragment.
 */
package app.radio3

class ResetStateAction(private val owner: RadioFragment) : Function0<Unit> {
    override fun invoke() {
        owner.dispatch(PlayerEvent.ForwardEvent.INSTANCE)
    }
}
