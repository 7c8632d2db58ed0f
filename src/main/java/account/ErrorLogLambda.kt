/*
 * Logs the throwable through Timber first, then pushes its message to the view model as an
 * ErrorEffect.
 */
package account

import timber.log.Timber

class ErrorLogLambda (val owner: SocialLinkViewModel) : Function1<Throwable, Unit> {

    override fun invoke(value: Throwable) {
        Timber.e(value)
        val e = SocialLinkEffect.ErrorEffect((value).message)
        owner.setEffect(e)
    }
}
