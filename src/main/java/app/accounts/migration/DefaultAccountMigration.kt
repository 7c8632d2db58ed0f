/*
 * Builds a migration Completable from the source account's and target service's cid libraries. The
 * two lists are merged by the conflict policy, and the per-cid work runs on the result. The
 * requests start only on subscription, and the chain subscribes on the computation scheduler.
 */
package app.accounts.migration

import app.api.CidListParser
import transform.ListMapper
import app.di.AppComponent3 as AppComponent
import app.gallery.ServiceCursorHelper
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Single

class DefaultAccountMigration(
    internal val strategy: ConflictPolicy,
) : ServiceCallFactory {

    override fun create(to: Service, from: String): Completable {

        AppComponent.current().apiService
        val fromRequest = ApiRequest(ServiceCursorHelper.currentService(), "mynewspapers/GetMyNewspapers")
        // The source library is read with the source's online token against the current service,
        // while the target request clears its token.
        fromRequest.onlineToken = from
        val fromLibrary = fromRequest.execute()
            .map(ListMapper(CidListParser))

        AppComponent.current().apiService
        val toRequest = ApiRequest(to, "mynewspapers/GetMyNewspapers")
        toRequest.onlineToken = null
        val toLibrary = toRequest.execute()
            .map(ListMapper(CidListParser))


        // zip waits for both lists. If either request fails, the Completable fails and no per-cid
        // work runs.
        return Single.zip(
            fromLibrary,
            toLibrary,
            BiFunctionAdapter(
                PublicationListMerger(this, to)
            )
        )
            .flatMapCompletable(ServiceListFlatMapper(to))
            .subscribeOn(Schedulers.computation())
    }
}
