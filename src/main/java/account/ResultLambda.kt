package account

class ResultLambda(val owner: SocialLinkViewModel) : (bu.b_2) -> Unit {

    /**
     * The received value is ignored; every call only switches loading on.
     */
    override fun invoke(it: bu.b_2) =
        owner.setEffect(SocialLinkEffect.LoadingEffect(true))
}
