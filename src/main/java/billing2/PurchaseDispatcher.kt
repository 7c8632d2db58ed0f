package billing2

import com.android.billingclient.api.Purchase
import reactive.DisposableUtils

/**
 * Schedules the purchase callback once per purchase, each on the main thread, with the
 * same success flag for all.
 */
class PurchaseDispatcher(private val manager: BillingManager) : Function1<Triple<*, List<Purchase>, Boolean>, Unit> {
    override fun invoke(arguments: Triple<*, List<Purchase>, Boolean>) {
        val purchases = arguments.second
        val success = arguments.third
        for (purchase in purchases) {
            val completable = io.reactivex.Completable.fromAction(PurchaseCallbackRunnable(manager, purchase, success)).subscribeOn(
                io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            DisposableUtils.subscribe(completable)
        }
    }
}
