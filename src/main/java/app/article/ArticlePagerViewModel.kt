/*
 * Tracks the pager's position and paging state for an article list. On construction it subscribes
 * to ServicePairEvent from ValueRelay.DEFAULT, keeps entitled services only, stores each and emits
 * OnServiceChanged on the main thread. PositionUpdate actions move currentIndex, set the current
 * article, emit ArticlePositionUpdate and, near the end of the list, start provider.load() guarded
 * by isLoadingMore. provider must be assigned before articles or handleAction is first used.
 * onCleared calls the analytics sign-out and clears all subscriptions.
 */
package app.article

import analytics3.CompositeAnalyticsTracker
import app.ads.AdvertisementViewBuilder
import app.base.BaseViewModel
import app.base.PaymentStateItem
import app.base.UiAction
import app.events.ServicePairEvent
import app.mirovik.presenter.AutoTranslationRepository
import app.settings3.AppConfig
import app.article2.Article
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import feed.ArticleListLoader
import reactive.ValueRelay
import pdf.PdfDocumentController
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions

class ArticlePagerViewModel(
    applicationConfiguration: AppConfig,
    private  val serviceManager : ServiceCache,
    private  val analyticsService : CompositeAnalyticsTracker,
    private  val advertisementFramework : AdvertisementViewBuilder,
    private  val autoTranslationRepository: AutoTranslationRepository,
) : BaseViewModel<UiAction, PaymentStateItem, ServiceEvent>() {

    var isInitialized = false
    lateinit var provider : ArticleListLoader
    lateinit var article : Article
    var currentIndex = 0
    /**
     * The reference read on first access is kept, so reassigning provider afterwards does not
     * change it.
     */
    val articles by lazy {
        provider.articles
    }

    var service : Service?= null

    private var articlesLazy : PdfDocumentController?= null
    /**
     * Set before a load starts and cleared by LoadingFlagResetter on success or by the error
     * handler, so only one load runs at a time.
     */
    var isLoadingMore = false

    private val disposables = CompositeDisposable()

    init {

        val serviceEventFlow = ValueRelay.DEFAULT.flowOf(ServicePairEvent::class.java)

        // Only services passing ServiceVersionMapper are forwarded, on the main thread
        val subscription = serviceEventFlow.filter(ServiceVersionMapper::invoke)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { serviceData ->
                service = serviceData.service
                setEffect(ServiceEvent.OnServiceChanged(serviceData.service))
            }
        disposables.add(subscription)
    }

    override fun onCleared() {
        analyticsService.onSignOut()
        // clear disposes the init subscription and any pending loads while leaving the container
        // reusable.
        disposables.clear()
    }

    override fun createInitialState(): PaymentStateItem {
        return ArticleEvent2.Idle
    }

    override fun handleAction(action: UiAction) {
        when (action){
            is ArticleEvent.PositionUpdate -> {
                // A position at or past the list size leaves the index and article unchanged, but
                // the near-end check below still runs with the old currentIndex.
                if (action.position < articles.size){
                    val previousIndex = currentIndex
                    currentIndex = action.position
                    article = articles[currentIndex]
                    setState(ArticleEvent2.ArticlePositionUpdate(previousIndex, currentIndex))
                }
                // With 20 articles the threshold is 17, so reaching index 17 starts a load; with
                // an empty list the threshold is -3 and the check always passes.
                if( currentIndex >= articles.size -3 && !isLoadingMore) {
                    val endReached = provider.isEndReached()
                    // A load starts only when endReached is false.
                    if (!endReached){
                        isLoadingMore = true
                        val request = provider.load()
                        // Success resets the flag through LoadingFlagResetter, an error resets it
                        // in the lambda, and completion does nothing.
                        val loadObserver = request.subscribe(
                            LoadingFlagResetter(this),
                            {
                                isLoadingMore = false
                            },
                            Functions.EMPTY_ACTION
                        )
                        // Kept here so onCleared cancels a load still in flight.
                        disposables.add(loadObserver)
                    }
                }
            }
        }
    }

    /**
     * Filter predicate for service events: true only when the service is entitled.
     */
    object ServiceVersionMapper : (ServicePairEvent) -> Boolean {
        override fun invoke(serviceAdded: ServicePairEvent): Boolean {
            return serviceAdded.service.entitled
        }
    }
}
