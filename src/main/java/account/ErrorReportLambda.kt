/*
 * Pushes the throwable's message to the view model as an ErrorEffect, then logs the throwable
 * through Timber.
 */
package account

import timber.log.Timber

class ErrorReportLambda (val owner: SocialLinkViewModel) : Function1<Throwable, Unit> {

    override fun invoke(value: Throwable) {
        val e = SocialLinkEffect.ErrorEffect(value.message)
        owner.setEffect(e)
        Timber.e(value)

    }
}
