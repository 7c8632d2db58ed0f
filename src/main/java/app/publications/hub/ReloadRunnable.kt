package app.publications.hub

class ReloadRunnable(private val owner: PublicationViewModel2) : io.reactivex.functions.Action {
    override fun run() {
        // Reloads with the current parameters read at run time.
        owner.loadServiceCollections(owner.repository.parameters.current)
    }
}
