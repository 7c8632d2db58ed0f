/*
 * Tracks the catalog screen state for the current service. When the service switches to a ready
 * service, it looks up that service's catalog manager. A device-account catalog waits for the
 * first catalog items event before clearing loading and posting the default screen; any other
 * catalog posts the default screen at once. A service flag event also posts the default screen,
 * and every subscription lives in one CompositeDisposable cleared with the view model.
 */
package app.publications.hub

import androidx.lifecycle.ViewModel
import app.events.CatalogItemsEvent
import app.events.ServiceFlagEvent
import app.events.ServicePairEvent
import com.evsanor.pressreader.android.core.Service
import app.catalog.CatalogManagers
import app.catalog.CatalogUpdater
import reactive.ValueRelay
import app.settings3.AppConfig

class CatalogViewModel(
    val appConfiguration: AppConfig
) : ViewModel() {

    /**
     * Acts only when the event is for the awaited catalog; an error or another catalog's event
     * leaves state unchanged.
     */
    class ServiceLoadCallback(
        private val catalog: CatalogUpdater,
        private val viewModel: CatalogViewModel
    ) : (CatalogItemsEvent?, Throwable?) -> Unit {
        override fun invoke(event: CatalogItemsEvent?, error: Throwable?) {
            if (event?.catalog != null && event.catalog == catalog) {
                // Set directly, so this must run on the main thread, which the single observes on.
                viewModel.isLoading.value = false
                viewModel.state.postValue(PlainScreen.DefaultScreen())
            }
        }
    }

    val disposables = io.reactivex.disposables.CompositeDisposable()
    val isLoading: androidx.lifecycle.MutableLiveData<Boolean> = androidx.lifecycle.MutableLiveData()
    val state: androidx.lifecycle.MutableLiveData<PlainScreen> = androidx.lifecycle.MutableLiveData()

    init {
        isLoading.value = false

        // When we switched service subscribe to its catalog
        disposables.add(
            ValueRelay.DEFAULT
                .flowOf(ServicePairEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe { event ->
                    event.service?.let {
                        // Services that are not ready are skipped and nothing is posted for them.
                        if (it.isReady) {
                            loadService(it)
                        }
                    }
                }
        )

        // Discard currently loaded state
        disposables.add(
            ValueRelay.DEFAULT
                .flowOf(ServiceFlagEvent::class.java)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe {
                    state.postValue(PlainScreen.DefaultScreen())
                }
        )
    }

    override fun onCleared() {
        // Clearing disposes every subscription, including pending catalog waits.
        disposables.clear()
    }

    fun loadService(service: Service) {
        CatalogManagers.getManager(service, false)?.let { catalog ->
            if (catalog.isDeviceAccount()) {
                // Wait until we get update event from fetched catalog
                val single = ValueRelay.DEFAULT.flowOf(CatalogItemsEvent::class.java).first(CatalogItemsEvent(catalog, emptyList()))
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                val observer = single.subscribe(ConsumerBridge(ServiceLoadCallback(catalog, this)))
                disposables.add(observer)
            }
            else {
                state.postValue(PlainScreen.DefaultScreen())
            }
        }
    }

}
