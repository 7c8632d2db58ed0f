package account

internal class ShowErrorAction(private val viewModel: SocialLinkViewModel) : (Throwable) -> Unit {
    override fun invoke(it: Throwable) {
        // The error is passed to the logger before the message reaches the UI.
        n00.a_2.a.d(it)
        // message may be null, so the error effect can carry no text.
        viewModel.setEffect(SocialLinkEffect.ErrorEffect(it.message))
    }
}
