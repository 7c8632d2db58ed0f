/*
 * Adds or removes a newspaper from the user's list by running SaveCatalogTask first and then
 * calling the matching server endpoint with the newspaper's cid. Because of andThen, the server
 * call starts only after the save completes, so a failed save sends no request; a failed request
 * is passed to UpdateFailureHandler. fetchMyNewspaperUpdate loads the catalog entry for a cid,
 * moves to the computation scheduler, and hands the entry to CatalogItemHandler to build the
 * resulting Completable.
 */
package app.api

import io.reactivex.Single
import io.reactivex.Completable

import io.reactivex.schedulers.Schedulers

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.net.ApiRequest

import analytics3.CompositeAnalyticsTracker
import app.db.CatalogRepository
import app.core.ConsumerFunctions
import app.di.AppComponent3 as AppComponent

class NewspaperSubscriptionRepository {
    val clientConfigProvider: CatalogRepository = AppComponent.current().bookDb
    val reachabilityProvider: CompositeAnalyticsTracker = AppComponent.current().eventStorage

    fun updateMyNewspaper(service: Service, newspaper: Newspaper, isAdd: Boolean): Completable {
        val loadTask = Completable.fromCallable(SaveCatalogTask(service, newspaper, this, isAdd))
        // isAdd chooses between the add and delete endpoints; both get the cid as a query
        // parameter.
        val request = ApiRequest(service, if (isAdd) "mynewspapers/AddByCid" else "mynewspapers/DeleteMyNewspaper")
        request.addQueryParameter("cid", newspaper.cid)
        val response = Completable.fromSingle(request.get())
                .doOnError(ConsumerFunctions(1, UpdateFailureHandler(service, newspaper, this, isAdd)))
        return loadTask.andThen(response)
    }

    fun fetchMyNewspaperUpdate(service: Service, cid: String, isAdd: Boolean): Completable {
        return Single.fromCallable(LoadCatalogTask(this, cid))
                .observeOn(Schedulers.computation()).flatMapCompletable(CompletableFunctionAdapter(0, CatalogItemHandler(this, service, isAdd)))
    }
}
