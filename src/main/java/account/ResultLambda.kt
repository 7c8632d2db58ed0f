/*
 * Each time it is called with a Disposable, it puts the view model into its loading effect.
 */
package account

class ResultLambda(val owner: SocialLinkViewModel) : (io.reactivex.disposables.Disposable) -> Unit {

    override fun invoke(it: io.reactivex.disposables.Disposable) =
        owner.setEffect(SocialLinkEffect.LoadingEffect(true))
}
