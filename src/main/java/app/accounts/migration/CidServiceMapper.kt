/*
 * Turns one cid into an Observable that loads its catalog entry on the computation scheduler, then
 * runs the catalog event action for the target service. It emits no items, only completion or
 * error.
 */
package app.accounts.migration

import app.api.CatalogEventAction
import app.api.LoadCatalogTask
import app.api.NewspaperSubscriptionRepository
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import io.reactivex.schedulers.Schedulers
import io.reactivex.Observable
import io.reactivex.Single

internal class CidServiceMapper(
    private val service: Service
) : (String) -> Observable<Any> {

    override fun invoke(cid: String): Observable<Any> {
        // The load task and the event action share this one repository instance.
        val subscriptionProvider = NewspaperSubscriptionRepository()
        return Single.fromCallable(LoadCatalogTask(subscriptionProvider, cid))
            .subscribeOn(Schedulers.computation())
            .doOnSuccess { CatalogEventAction(subscriptionProvider, service).invoke(it as Newspaper) }
            .ignoreElement()
            .toObservable()
    }
}
