/*
 * Wraps a lambda as a function object that runs it when invoked.
 */
package app.ui.filter

class DelegatingAction(val action: () -> Unit) : () -> Unit {
    override operator fun invoke() {
        action()
    }
}
