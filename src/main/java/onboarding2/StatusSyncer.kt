/*
 * Builds the migration call for onboarding status. It fetches the status for the source id and for
 * the target service, and zip waits for both, failing if either fails. It then merges them under
 * this syncer's policy and uploads the merged status to the target.
 */
package onboarding2

import app.accounts.migration.ConflictPolicy
import app.accounts.migration.ServiceCallFactory
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

class StatusSyncer(val strategy: ConflictPolicy) : ServiceCallFactory {
    override fun create(to: Service, from: String): Completable {
        val source = StatusSource().fetchStatus(from = from)
        val target = StatusSource().fetchStatus(to = to)
        return Single
            .zip(source, target, BiFunction(StatusMergeStrategy(this)))
            .flatMapCompletable(StatusUploader(to)::invoke)
    }
}
