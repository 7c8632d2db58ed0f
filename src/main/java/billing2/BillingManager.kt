/*
 * Wraps a Play Billing client in RxJava streams for product details, purchase flows,
 * acknowledgement, consumption and disconnection. readySubject gates every product-details query,
 * and purchaseCallback receives restored purchases. queryProductDetails runs an in-app query and
 * then a subscription query, building one map keyed by product id. acknowledgePurchase and
 * consumePurchase raise their running flags before their async calls. disconnectWhenIdle reads
 * those flags to decide whether to end the connection at once or wait until both are false.
 */
package billing2

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.core.SubjectFactory
import app.util.ErrorFallback
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.evsanor.pressreader.android.iap.IapProduct
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.SingleSubject
import timber.log.Timber

class BillingManager(builder: BillingClient.Builder) {
    /**
     * Completes only once, so every queryProductDetails call waits for it and then reuses the same
     * value.
     */
    val readySubject: SingleSubject<Boolean> = SingleSubject.create<Boolean>()
    /**
     * Takes each restored purchase with a success flag. disconnectWhenIdle sets it to null, after
     * which PurchaseCallbackRunnable skips the call.
     */
    var purchaseCallback: ((Purchase, Boolean) -> Unit)? = null

    /**
     * The listener is set before build, so the built client reports purchase updates to a
     * BillingSetupHandler bound to this manager.
     */
    val billingClient: BillingClient = run {
        builder.setListener(BillingSetupHandler(this))
        builder.build()
    }

    /**
     * Both flags are set to true when a call starts. disconnectWhenIdle treats a missing or false
     * value as idle.
     */
    val consumeRunning: BehaviorSubject<Boolean> = SubjectFactory.newSubject("create(...)")
    val acknowledgeRunning: BehaviorSubject<Boolean> = SubjectFactory.newSubject("create(...)")

    /**
     * Builds one query entry per id, all with the same type. For example, ["a", "b"] with "inapp"
     * gives two entries, and an empty list gives none.
     */
    fun toProductParams(skuList: List<String>, type: String): ArrayList<QueryProductDetailsParams.Product> {
        val flattenSkuList = skuList.toList()
        val products = ArrayList<QueryProductDetailsParams.Product>(flattenSkuList.size)
        for (item in flattenSkuList) {
            products.add(QueryProductDetailsParams.Product.newBuilder().setProductId(item).setProductType(type).build())
        }
        return products
    }

    fun acknowledgePurchase(purchase: Purchase, callback: () -> Unit) {
        // Pending and already acknowledged purchases return here without raising the flag or
        // calling the callback.
        if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
            return
        }
        if (purchase.isAcknowledged) {
            return
        }
        val purchaseToken: String = purchase.purchaseToken
        val params = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchaseToken).build()

        // The flag is raised before the async call, so a disconnectWhenIdle made in between waits
        // for this acknowledgement.
        acknowledgeRunning.onNext(true)
        val listener = AcknowledgeListener(purchase, this, callback)
        billingClient.acknowledgePurchase(params, listener::onAcknowledged)
    }

    fun consumePurchase(purchase: Purchase, callback: () -> Unit) {
        // Unlike acknowledgePurchase, there is no state check here, so any purchase passed in is
        // sent for consumption.
        val purchaseToken: String = purchase.purchaseToken
        val params = ConsumeParams.newBuilder().setPurchaseToken(purchaseToken).build()
        consumeRunning.onNext(true)

        val listener = ConsumeListener(purchase, this, callback)
        billingClient.consumeAsync(params, listener::onConsumed)
    }

    fun disconnectWhenIdle() {
        // Suppose consume is true and acknowledge is false: IdleCheck gives false, which the
        // filter drops. Once consume turns false, the pair gives true, so the connection ends and
        // the subscription disposes itself.
        if (consumeRunning.value == true || acknowledgeRunning.value == true) {
            // Ends the connection once no consume or acknowledge call is running any more.
            var consumerObserver: Disposable? = null
            val idleObservable = Observable.combineLatest(consumeRunning, acknowledgeRunning, IdleCheck)
                .filter(BooleanIdentity)
            val consumerObserver1 = idleObservable.subscribe { canStop ->
                Timber.tag("Payment")
                Timber.d("time to stop")
                billingClient.endConnection()
                consumerObserver?.dispose()
            }
            consumerObserver = consumerObserver1
        } else {
            billingClient.endConnection()
        }
        // Cleared at once, even while ending the connection is still waiting for idle.
        purchaseCallback = null
    }

    /**
     * Restore purchases: asks the store again for the purchases the user holds and hands each to
     * the purchase callback, as after a purchase update (BillingSetupHandler).
     */
    fun restorePurchases() {
        Observable.create(ProductQueryEmitter(this))
            .observeOn(Schedulers.io())
            .subscribe(SwitchConsumer(0, PurchaseDispatcher(this)))
    }

    fun queryProductDetails(skuList: List<String>): Single<Map<String, ProductDetails>> {
        // The in-app emitter checks readiness again itself.
        val inAppDetails = readySubject.flatMap { isServiceConnected: Boolean ->
            Single.create(
                InAppDetailsEmitter(
                    this,
                    skuList
                )
            )
        }
        // The subscription query starts from the in-app map, so both results end up in one map.
        val allDetails = inAppDetails.flatMap { skuInfoList: Map<String, ProductDetails> ->
            Single.create(SubsDetailsEmitter(this, skuList, skuInfoList))
        }
        return allDetails.subscribeOn(Schedulers.io()).onErrorReturn(ErrorFallback(1))
    }

    fun launchPurchaseFlow(activity: FragmentActivity, product: IapProduct) {
        val productDetails = product.productDetails
        val params =
            if (product.isSubscription) {
                if (productDetails == null) return
                // Only the first subscription offer is used. Missing details or a missing token
                // ends the method without a flow, while an empty token throws.
                val offerToken = productDetails.subscriptionOfferDetails?.get(0)?.offerToken ?: return
                val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                productParamsBuilder.setProductDetails(productDetails)
                if (TextUtils.isEmpty(offerToken)) {
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                productParamsBuilder.setOfferToken(offerToken)
                val productParamsList = listOf(productParamsBuilder.build())
                val flowParamsBuilder = BillingFlowParams.newBuilder()
                flowParamsBuilder.setProductDetailsParamsList(ArrayList(productParamsList))
                flowParamsBuilder.build()
            } else {
                if (productDetails == null) return
                val productParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                productParamsBuilder.setProductDetails(productDetails)
                val productParamsList = listOf(productParamsBuilder.build())
                val flowParamsBuilder = BillingFlowParams.newBuilder()
                flowParamsBuilder.setProductDetailsParamsList(ArrayList(productParamsList))
                flowParamsBuilder.build()
            }

        billingClient.launchBillingFlow(activity, params)
    }
}
