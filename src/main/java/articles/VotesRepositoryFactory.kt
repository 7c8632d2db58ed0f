package articles

import dagger.internal.Factory

/** Makes the articles' VotesRepository; it takes nothing, so one shared factory serves. */
class VotesRepositoryFactory : Factory<VotesRepository> {

    override fun get(): VotesRepository = VotesRepository()

    object InstanceHolder {
        @JvmField
        val INSTANCE = VotesRepositoryFactory()
    }
}
