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
     * Ends loading only for its own catalog; events for other catalogs and errors are ignored.
     */
    class ServiceLoadCallback(
        private val catalog: CatalogUpdater,
        private val viewModel: CatalogViewModel
    ) : (CatalogItemsEvent?, Throwable?) -> Unit {
        override fun invoke(event: CatalogItemsEvent?, error: Throwable?) {
            // The null check comes first because an event may carry no catalog.
            if (event?.catalog != null && event.catalog == catalog) {
                viewModel.isLoading.k(false)
                viewModel.state.l(PlainScreen.DefaultScreen())
            }
        }
    }

    /**
     * Everything subscribed here is disposed together in onCleared.
     */
    val disposables = io.reactivex.disposables.CompositeDisposable()
    val isLoading: androidx.lifecycle.z_2<Boolean> = androidx.lifecycle.z_2()
    val state: androidx.lifecycle.z_2<PlainScreen> = androidx.lifecycle.z_2()

    init {
        // Starts false so observers never read an unset loading value.
        isLoading.k(false)

        // When we switched service subscribe to its catalog
        disposables.c(
            ValueRelay.DEFAULT
                .flowOf(ServicePairEvent::class.java)
                .i(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .j { event ->
                    event.service?.let {
                        // Services that are not ready are skipped and never loaded here.
                        if (it.isReady) {
                            loadService(it)
                        }
                    }
                }
        )

        // Discard currently loaded state
        disposables.c(
            ValueRelay.DEFAULT
                .flowOf(ServiceFlagEvent::class.java)
                .i(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .j {
                    // Any flag event resets to the default screen, whatever the flag's value.
                    state.l(PlainScreen.DefaultScreen())
                }
        )
    }

    override fun onCleared() {
        // Disposing stops relay subscriptions from holding this model after it is cleared.
        disposables.d()
    }

    fun loadService(service: Service) {
        // With no manager for the service nothing changes, not even the state.
        CatalogManagers.getManager(service, false)?.let { catalog ->
            if (catalog.isDeviceAccount()) {
                // Wait until we get update event from fetched catalog
                val single = iu.h_2(ValueRelay.DEFAULT.flowOf(CatalogItemsEvent::class.java), CatalogItemsEvent(catalog, emptyList()))
                    .l(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                // The observer is added to disposables so a pending wait ends when the model is
                // cleared.
                val observer = gu.d_2<CatalogItemsEvent>(ConsumerBridge(ServiceLoadCallback(catalog, this)))
                single.d(observer)
                disposables.c(observer)
            }
            else {
                // Other accounts need no fetch, so the default screen is shown at once.
                state.l(PlainScreen.DefaultScreen())
            }
        }
    }

}
