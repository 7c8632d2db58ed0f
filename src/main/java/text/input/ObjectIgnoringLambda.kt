/*
 * A function over an InputAction that does nothing with it.
 */
package text.input

object ObjectIgnoringLambda : Function1<InputAction, Unit> {

    override fun invoke(p1: InputAction) {
    }
}
