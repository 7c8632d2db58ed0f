/*
 * Chooses which cids to migrate from the source and target libraries, according to the migration's
 * conflict policy.
 */
package app.accounts.migration

import app.api.NewspaperSubscriptionRepository
import com.evsanor.pressreader.android.core.Service
import reactive.DisposableUtils

internal class PublicationListMerger(
    private val migration: DefaultAccountMigration,
    private val service: Service,
) : (List<String>, List<String>) -> List<String> {

    override fun invoke(
        fromPublications: List<String>,
        toPublications: List<String>
    ): List<String> = when (migration.strategy) {

        ConflictPolicy.Overwrite -> {
            // Overwrite fires an unawaited fetch for each target cid with false, then returns only
            // the source list.
            toPublications.forEach { cid ->
                DisposableUtils.subscribe(
                    NewspaperSubscriptionRepository().fetchMyNewspaperUpdate(service, cid, false)
                )
            }
            fromPublications
        }

        // Merge also returns just the source cids; any other policy migrates none.
        ConflictPolicy.Merge -> fromPublications

        else -> emptyList()
    }
}
