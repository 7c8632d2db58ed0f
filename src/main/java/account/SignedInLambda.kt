/*
 * Turns the view model's loading effect on when invoked; the Disposable passed in is not used.
 */
package account

import io.reactivex.disposables.Disposable

class SignedInLambda (val owner: SocialLinkViewModel) : Function1<Disposable, Unit> {

    override fun invoke(value: Disposable) {
        val e =
                SocialLinkEffect.LoadingEffect(true)
        owner.setEffect(e)
    }
}
