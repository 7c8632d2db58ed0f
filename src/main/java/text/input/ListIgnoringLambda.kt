/*
 * A function over a nullable list that does nothing with it.
 */
package text.input

object ListIgnoringLambda : Function1<List<*>?, Unit> {

    override fun invoke(p1: List<*>?) {
    }
}
