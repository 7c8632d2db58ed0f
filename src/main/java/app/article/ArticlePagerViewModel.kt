package app.article

import analytics3.CompositeAnalyticsTracker
import app.ads.AdvertisementViewBuilder
import app.base.BaseViewModel
import app.base.PaymentStateItem
import app.base.UiAction
import app.events.ServicePairEvent
import app.mirovik.presenter.AutoTranslationRepository
import app.settings3.AppConfig
import articles.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import cr.DisposableUtils
import feed.ArticleListLoader
import reactive.ValueRelay
import ut.ArticleActionHandler

class ArticlePagerViewModel(
    applicationConfiguration: AppConfig,
    private  val serviceManager : ServiceCache,
    private  val analyticsService : CompositeAnalyticsTracker,
    private  val advertisementFramework : AdvertisementViewBuilder,
    private  val autoTranslationRepository: AutoTranslationRepository,
) : BaseViewModel<PaymentStateItem, UiAction, Any>() {

    var isInitialized = false
    lateinit var provider : ArticleListLoader
    lateinit var article : Article
    var currentIndex = 0
    /**
     * Captured on first access, so provider must be set before articles is read.
     */
    val articles by lazy {
        provider.articles
    }

    var service : Service?= null

    private var articlesLazy : ArticleActionHandler?= null
    var isLoadingMore = false

    private val disposables = bu.a_2()

    init {

        val serviceEventFlow = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)

        // Only services passing ServiceVersionMapper are forwarded, on the main thread
        val subscription = iu.k_2(serviceEventFlow, ServiceVersionMapper)
            .i(au.a_2.a())
            .j { serviceData ->
                service = serviceData.service
                // Emitted as an effect, not state, so each service change is delivered as an event
                // rather than kept as current state.
                setEffect(ServiceEvent.OnServiceChanged(serviceData.service))
            }
        DisposableUtils.add(disposables, subscription)
    }

    override fun onCleared() {
        // Clearing the view model also signs the analytics service out.
        analyticsService.onSignOut()
        disposables.d()
    }

    override fun createInitialState(): PaymentStateItem {
        return ArticleEvent2.Idle
    }

    override fun handleAction(action: UiAction) {
        when (action){
            is ArticleEvent.PositionUpdate -> {
                // Out-of-range positions leave the index and article unchanged but still fall
                // through to the load check.
                if (action.position < articles.size){
                    val previousIndex = currentIndex
                    currentIndex = action.position
                    article = articles[currentIndex]
                    setState(ArticleEvent2.ArticlePositionUpdate(previousIndex, currentIndex))
                }
                // Loading starts within the last three items, e.g. index 7 of 10; the flag blocks
                // overlapping requests.
                if( currentIndex >= articles.size -3 && !isLoadingMore) {
                    val hasMore = provider.hasMore()
                    // A load starts only when hasMore returns false.
                    if (!hasMore){
                        isLoadingMore = true
                        val request = provider.load()
                        val loadObserver = gu.k_2(
                            LoadingFlagResetter(this),
                            {
                                // The flag is reset on the error path too, so a failed load can be
                                // retried.
                                isLoadingMore = false
                            },
                            eu.a_2.c
                        )
                        request.d(loadObserver)
                        // Kept with the other subscriptions so onCleared disposes a pending load.
                        disposables.c(loadObserver)
                    }
                }
            }
        }
    }

    private object ServiceVersionMapper : (ServicePairEvent) -> Boolean {
        override fun invoke(serviceAdded: ServicePairEvent): Boolean {
            // Only entitled services pass the filter.
            return serviceAdded.service.isEntitled
        }
    }
}
