package account

import bu.b_2

class SignedInLambda (val owner: SocialLinkViewModel) : Function1<b_2, Unit> {

    override fun invoke(value: b_2) {
        // Shows loading when the sign-in step emits, before any result arrives.
        val e =
                SocialLinkEffect.LoadingEffect(true)
        owner.setEffect(e)
    }
}
