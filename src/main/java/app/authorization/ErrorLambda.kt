/*
 * Turns a failure, cast to Throwable, into the recovery error state.
 */
package app.authorization

class ErrorLambda(private val viewModel: AccountViewModel) : Function1<Any?, Unit> {
    override fun invoke(e: Any?) = viewModel.setState(RecoveryEvent.RecoveryStateError(e as Throwable))
}
