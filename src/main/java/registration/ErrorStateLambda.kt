/*
 * Wraps any error passed to it in a Failed registration state on the registrar.
 */
package registration

class ErrorStateLambda(private val viewModel: AccountRegistrar) : (Throwable) -> Unit {

    override fun invoke(error: Throwable) {
        viewModel.setState(
            RegistrationState.Failed(
                error
            )
        )
    }
}
