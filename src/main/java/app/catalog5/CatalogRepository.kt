/*
 * Loads the title strings for a service's catalog collections once and caches the result, along
 * with the last filtered newspaper list, in two Resource fields. The Single-returning loadTitles
 * serves a cached Success directly. Otherwise it reads newspapers from the book database and runs
 * each one through the collection fetcher and the two selectors on the io scheduler. It records
 * Loading, Success or Error in titlesState as the Single runs. The listener overload subscribes to
 * that Single and passes the titles to TitlesResultHandler or the error to ErrorResultHandler.
 * Those handlers then write filteredState and notify the listener.
 */
package app.catalog5

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Newspaper
import com.evsanor.pressreader.android.core.catalog.createAllFilter
import app.core.Resource
import app.core.ResourceProvider
import app.di.AppComponent3
import app.support.ErrorMapper
import app.search2.CatalogLoader
import app.api.BooleanSelector
import app.api.CatalogCollectionsFetcher
import app.api.ListFlattener
import app.api.StringSelector
import io.reactivex.schedulers.Schedulers
import io.reactivex.Flowable
import io.reactivex.Single

class CatalogRepository(val resourcesManager: ResourceProvider) {
    val downloader = CatalogLoader(null)
    /**
     * Same instance as downloader; the handlers reach it through the downloader name.
     */
    val loader get() = downloader
    /**
     * Holds the subscriptions made by the listener overload, so disposing the composite cancels
     * pending loads.
     */
    val subscriptions = CompositeDisposable()

    /**
     * Both states start Idle, so the first loadTitles call always takes the loading branch.
     */
    var titlesState: Resource<List<String>> = Resource.Idle(false)
    var filteredState: Resource<List<Newspaper>> = Resource.Idle(false)

    fun loadTitles(service: Service): Single<List<String>> {
        // Idle, Loading and Error all fall through to a fresh database load, so a call made while
        // a load is running starts a second one.
        return when (val st: Resource<List<String>> = titlesState) {
            is Resource.Success -> { // Если уже данные успешно загружены - возвращаем их
                Single.just(st.data)
            }
            else -> {
                AppComponent3.current().getBookDb()
                    .loadNewspapers(createAllFilter())
                    .firstOrError()
                    .flatMapPublisher { ListFlattener(it) as Flowable<Newspaper> }
                    .flatMap(CatalogCollectionsFetcher(service)::invoke)
                    .filter(BooleanSelector::invoke)
                    .map(StringSelector::invoke)
                    .toList()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(LambdaConsumerAdapter<Disposable> { titlesState = Resource.Loading() })
                    .doOnSuccess { titlesState = Resource.Success(it, false) }
                    .doOnError { titlesState = ErrorMapper.toError(it, resourcesManager) }
            }
        }
    }

    /**
     * The newspapers of the service whose cids have collections: the titles load first, then the
     * catalog is filtered by them; the listener hears each state.
     */
    fun loadTitles(service: Service, listener: (Resource<List<Newspaper>>) -> Unit) {
        // Adding the disposable lets the repository's owner cancel this load through
        // subscriptions.
        subscriptions.add(
            loadTitles(service).subscribe(TitlesResultHandler(this, listener, service), ErrorResultHandler(this, listener))
        )
    }
}
