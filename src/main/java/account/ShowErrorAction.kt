/*
 * Logs a throwable, then emits its message as an ErrorEffect on the model.
 */
package account

internal class ShowErrorAction(private val viewModel: SocialLinkViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        timber.log.Timber.e(it)
        viewModel.setEffect(SocialLinkEffect.ErrorEffect(it.message))
    }
}
