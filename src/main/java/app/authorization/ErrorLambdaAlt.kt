/*
 * On any error, reports a service change that has no provider.
 */
package app.authorization

class ErrorLambdaAlt(private val viewModel: AccountViewModel) : Function1<Any?, Unit> {
    override fun invoke(error: Any?) = viewModel.setEffect(SocialProviderEvent.OnServiceChanged(null))
}
