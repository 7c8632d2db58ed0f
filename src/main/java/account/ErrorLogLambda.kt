package account

import n00.a_2

class ErrorLogLambda (val owner: SocialLinkViewModel) : Function1<Throwable, Unit> {

    override fun invoke(value: Throwable) {
        // Logs the error first, then shows its message, which may be null.
        a_2.a.d(value)
        val e = SocialLinkEffect.ErrorEffect((value).message)
        owner.setEffect(e)
    }
}
