/*
 * Returns its argument unchanged, so a filter keeps only true values.
 */
package billing2

object BooleanIdentity : Function1<Boolean, Boolean> {
    override fun invoke(value: Boolean): Boolean {
        return value
    }
}
