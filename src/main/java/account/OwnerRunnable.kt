package account

class OwnerRunnable(val owner: SocialLinkViewModel) : cu.a_2 {

    /**
     * Each run calls owner.refresh() on whatever thread invokes it.
     */
    override fun run() =
        owner.refresh()
}
