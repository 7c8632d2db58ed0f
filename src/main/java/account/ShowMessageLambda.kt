/*
 * Sends the received string as the URI of an OAuth dialog effect.
 */
package account

class ShowMessageLambda(private val viewModel: SocialLinkViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.setEffect(SocialLinkEffect.OpenAuthEffect(it))
    }

}
