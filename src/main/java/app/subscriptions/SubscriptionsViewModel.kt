/*
 * Holds the subscription list, a loading flag and error dialogs as LiveData, and drives two Rx
 * flows. loadIxnoTor needs serviceId to be set; it publishes Loading, then either a filtered,
 * sorted Success or a mapped error. removeSubscription removes one subscription off the main
 * thread, then either prunes it from the list or posts a retry/cancel ErrorEvent. Every flow is
 * tracked in disposables, which onCleared disposes.
 */
package app.subscriptions

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.ixnotor.IxnoTorSubscription
import app.support.ErrorMapper
import io.reactivex.disposables.CompositeDisposable
import catalog.xml.SubscriptionManager
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import app.core.ErrorAction
import app.core.ErrorEvent
import app.core.Resource
import app.core.ResourceProvider
import app.di.AppContext
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.internal.observers.ConsumerSingleObserver
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

class SubscriptionsViewModel(val resourcesManager: ResourceProvider) : ViewModel() {
    val subscriptions: MutableLiveData<Resource<List<IxnoTorSubscription>>> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val dialog: MutableLiveData<ErrorEvent> = MutableLiveData()
    /**
     * While this is null, or when no service matches it, loadIxnoTor returns without changing
     * anything.
     */
    var serviceId: Long? = null
    val disposables = CompositeDisposable()

    override fun onCleared() {
        // Cancels pending sync and removal work, so their callbacks stop writing into this model's
        // LiveData.
        disposables.dispose()
        super.onCleared()
    }

    fun removeSubscription(subscription: IxnoTorSubscription) {
        loading.value = true

        // Index 0 runs SubscriptionManager.removeSubscription on the io scheduler. The callbacks
        // come back on the main thread, where setting LiveData.value is allowed.
        val completable = Completable.fromAction(SubscriptionRunnable(0, subscription))
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
        val observer = completable.subscribe(
            RemoveSubscriptionRunnable(this, subscription),
            ConsumerDispatch(0) { t ->
                loading.value = false

                // Retry calls removeSubscription again with the same subscription, which restarts
                // the whole flow, including the loading flag.
                val retry = DeferredActionRunnable(0, this, subscription)
                val action1 = ErrorAction(
                    resourcesManager.getString(R.string.btn_retry),
                    retry
                )
                val action2 = ErrorAction(
                    resourcesManager.getString(R.string.btn_cancel),
                    null
                )
                // Only a ResponseException supplies its own text; other errors get the connection
                // message. A null message falls back to the server-contact string.
                val message = if (t is ResponseException) {
                    t.message
                } else resourcesManager.getString(R.string.error_connection)

                val error = ErrorEvent(
                    title = resourcesManager.getString(R.string.error_dialog_title),
                    message = message ?: resourcesManager.getString(R.string.error_contacting_server),
                    positiveAction = action1,
                    negativeAction = action2
                )

                dialog.value = error
            }
        )
        disposables.add(observer)
    }

    /**
     * Handles a successful sync: keeps the entries whose serviceName equals the service's name,
     * sorts them with SubscriptionDateComparator and publishes them as Success.
     */
    class IxnoTorFilter(val service: Service, val vm: SubscriptionsViewModel) : Function1<Any?, Unit> {
        override fun invoke(ixnoTorSubscriptions: Any?) {
            val newList = mutableListOf<IxnoTorSubscription>()

            val list = ixnoTorSubscriptions as List<IxnoTorSubscription>

            for (s in list) {
                if (service.name.equals(s.serviceName)) {
                    newList.add(s)
                }
            }

            newList.sortWith(ComparatorAdapter(SubscriptionDateComparator))

            vm.subscriptions.value = Resource.Success(newList, false)
        }
    }

    fun loadIxnoTor() {
        val service = AppContext.current().serviceManager.getService(serviceId ?: return) ?: return

        subscriptions.value = Resource.Loading()

        val single = SubscriptionManager.startSync()
            .observeOn(AndroidSchedulers.mainThread())
        // An explicit observer lets the same object be added to disposables. Errors are mapped
        // through ErrorMapper into the subscriptions resource.
        val observer = ConsumerSingleObserver(
            ArticleToolsConsumer(0, IxnoTorFilter(service, this)),
            MultiCaseConsumer(0) { t ->
                subscriptions.value = ErrorMapper.toError(t as Throwable, resourcesManager)
            }
        )
        single.subscribe(observer)
        disposables.add(observer)
    }
}
