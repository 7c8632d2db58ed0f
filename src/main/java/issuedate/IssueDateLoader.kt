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

class IssueDateLoader(
    private val cid: String,
    private val repository: LatestIssuesRepository
) {

    /**
     * loadDisposables holds the service-change subscription, and subscriptions holds the per-load
     * observers.
     */
    private val loadDisposables = bu.a_2()
    private val subscriptions = bu.a_2()
    /**
     * Captured at construction; a null service means nothing loads until a ServicePairEvent
     * arrives.
     */
    private var service: Service? = AppComponent3.current.serviceManager().currentService()
    private var lastUpdated: Date? = null
    val issuesSubject : wu.a_2<Resource<List<IssueDateInfo>>> = SubjectFactory.newSubject("create(...)")

    init {
        loadIssues()

        // reload the issues whenever the active service changes
        val servicePairEvent = ValueRelay.flowOf(ServicePairEvent::class.java)
            .i(au.a_2.a())
            .j(ConsumerAdapter(0) { servicePairEvent: ServicePairEvent ->
                 subscriptions.d()
                service = servicePairEvent.service
                 loadIssues()
            })
        loadDisposables.c(servicePairEvent)
    }

    fun loadIssues() {
        // With no service, the subject emits nothing.
        val service = service ?: return
        val input = Pair(service, cid)
        // A resource with null data is mapped to an empty list rather than null.
        val issues = lu.w_2(repository.getLatestIssues(input), ResultCastMapper(2) { resource: Resource<List<Newspaper>> ->
            resource.withData(resource.data?.map { catalog2: Newspaper -> IssueDateInfo(catalog2) } ?: listOf())
        })
        val observer = gu.k_2<Resource<List<IssueDateInfo>>>(
            { issuesSubject.c(it) },
            eu.a_2.e,
            eu.a_2.c
        )
        issues.d(observer)
        // The observer is kept in subscriptions so that a service change can act on it before the
        // reload.
        subscriptions.c(observer)
    }
}
