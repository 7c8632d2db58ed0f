/*
 * Runs one registered migration against the context's target, with errors turned into completion.
 */
package app.accounts.migration

import io.reactivex.Completable

/**
 * Helper class to call target migration strategy
 */
internal class MigrationRunner(
    private val from: String,
    private val holder: MigrationContext,
) : (ServiceCallFactory) -> Completable {

    override fun invoke(factory: ServiceCallFactory): Completable {
        // holder.to is lateinit and must be set before invoke, or reading it throws.
        val target = holder.to
        return factory.create(target, from).onErrorComplete()
    }

}
