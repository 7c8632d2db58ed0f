/*
 * Loads the issue dates of one publication, identified by cid, for the current service and
 * publishes them through a behavior subject that replays the latest result to new subscribers.
 * Construction starts a first load and listens for service-change events on the main thread; each
 * event drops the running load, swaps the service and loads again. A load requests the
 * repository's first page and maps its newspaper resource to issue date entries. The event
 * subscription and the per-load subscription live in separate disposable groups, so a reload
 * clears only the latter.
 */
package issuedate

import app.api.ResultCastMapper
import app.core.Resource
import app.core.SubjectFactory
import app.di.AppComponent3
import app.events.ServicePairEvent
import app.search2.LatestIssuesRepository
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import com.evsanor.pressreader.android.core.catalog.Newspaper
import java.util.Date
import reactive.ValueRelay
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.BehaviorSubject

class IssueDateLoader(
    val cid: String,
    val repository: LatestIssuesRepository
) {

    private val loadDisposables = CompositeDisposable()
    private val subscriptions = CompositeDisposable()
    var service: Service? = AppComponent3.current.serviceManager().currentService()
    var lastUpdated: Date? = null
    val issuesSubject : BehaviorSubject<Resource<List<IssueDateInfo>>> = SubjectFactory.newSubject("create(...)")

    init {
        loadIssues()

        // reload the issues whenever the active service changes
        val servicePairEvent = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ConsumerAdapter(0) { servicePairEvent: ServicePairEvent ->
                 subscriptions.clear()
                // The old load's subscription is already cleared, so results for the previous
                // service stop reaching the subject.
                service = servicePairEvent.service
                 loadIssues()
            })
        loadDisposables.add(servicePairEvent)
    }

    fun loadIssues() {
        // Without a service nothing loads and the subject keeps its last value.
        val service = service ?: return
        val input = Pair(service, cid)
        repository.loadFirstPage(input, null)
        // A null newspaper list maps to an empty list of issue dates.
        val issues = repository.getOrCreateState(input).map(ResultCastMapper<Resource<List<Newspaper>>, Resource<List<IssueDateInfo>>>(2) { resource: Resource<List<Newspaper>> ->
            resource.mapData(resource.data?.map { catalog2: Newspaper -> IssueDateInfo(catalog2) } ?: listOf())
        })
        // Stream errors go to RxJava's missing-error handler, not to the subject.
        val observer = issues.subscribe(
            { issuesSubject.onNext(it) },
            Functions.ON_ERROR_MISSING,
            Functions.EMPTY_ACTION
        )
        subscriptions.add(observer)
    }

    /** Ends the service-change subscription and the current load: a discarded loader loads no more. */
    fun dispose() {
        loadDisposables.clear()
        subscriptions.clear()
    }
}
