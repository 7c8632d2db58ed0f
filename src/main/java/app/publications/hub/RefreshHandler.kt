package app.publications.hub

/**
 * Rebuilds the hub sections on any signal; the boolean is ignored.
 */
internal class RefreshHandler(private val owner: PublicationsHubViewModel) : Function1<Boolean?, Unit> {
    override fun invoke(result: Boolean?) {
        owner.buildSections()
    }
}
