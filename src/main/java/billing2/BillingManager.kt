package billing2

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.core.SubjectFactory
import app.util.ErrorFallback
import com.android.billingclient.api.Purchase
import com.evsanor.pressreader.android.iap.IapProduct
import s7.p0_2

/**
 * Wraps the billing client and tracks running consume and acknowledge calls, so the connection can
 * be ended only once both are done.
 */
class BillingManager(builder: s7.b_2.a_2) {
    val readySubject: wu.c_2<Boolean> = wu.c_2<Boolean>()
    var purchaseCallback: ((Purchase, Boolean) -> Unit)? = null

    val billingClient: s7.c_2 = run {
        // The purchases-updated listener is set on the builder before validation, so the listener
        // check below can never fail here.
        builder.c = BillingSetupHandler(this)
        if (builder.b == null) throw IllegalArgumentException("Please provide a valid Context.")
        if (builder.c == null) throw IllegalArgumentException("Please provide a valid listener for purchases updates.")
        if (builder.a == null) throw IllegalArgumentException("Pending purchases for one-time products must be supported.")
        val purchasesUpdatedListener = builder.c
        if (purchasesUpdatedListener != null) {
            val subscriptionPendingPurchase = builder.a
            val context = builder.b
            when {
                // The branch on builder.a() only picks which client class is built. Both get the
                // same pending-purchase setting, context and listener.
                builder.a() -> p0_2(subscriptionPendingPurchase, context, purchasesUpdatedListener)
                else -> s7.c_2(subscriptionPendingPurchase, context, purchasesUpdatedListener)
            }
        } else {
            val subscriptionPendingPurchase = builder.a
            val context = builder.b
            when {
                builder.a() -> p0_2(subscriptionPendingPurchase, context)
                else -> s7.c_2(subscriptionPendingPurchase, context)
            }
        }
    }

    /**
     * The consume and acknowledge flags are separate subjects, so disconnectWhenIdle can wait on
     * both at once.
     */
    val consumeRunning: wu.a_2<Boolean> = SubjectFactory.create("create(...)")
    val acknowledgeRunning: wu.a_2<Boolean> = SubjectFactory.create("create(...)")

    /**
     * Turns SKU ids into product query entries of one type. For example, two SKUs with "subs" give
     * two entries, both typed "subs".
     */
    fun toProductParams(skuList: List<String>, type: String): ArrayList<s7.l_2.b_2> {
        val flattenSkuList = av.c0_2.E(skuList)
        val products = ArrayList<s7.l_2.b_2>(av.w_2.n(flattenSkuList))
        for (item in flattenSkuList) {
            val productBuilder = s7.l_2.b_2.a_2()
            productBuilder.a = item
            productBuilder.b = type
            // The type "first_party" always throws, so only plain product types such as "inapp" or
            // "subs" get through.
            if ("first_party" == type) {
                throw IllegalArgumentException("Serialized doc id must be provided for first party products.")
            }
            if (productBuilder.a == null) {
                throw IllegalArgumentException("Product id must be provided.")
            }
            if (productBuilder.b == null) {
                throw IllegalArgumentException("Product type must be provided.")
            }
            products.add(s7.l_2.b_2(productBuilder))
        }
        return products
    }

    fun acknowledgePurchase(purchase: Purchase, callback: () -> Unit) {
        // Returns without acknowledging when purchaseState is 4, or when the field is missing,
        // which reads as 1.
        if (purchase.c.optInt("purchaseState", 1) == 4) {
            return
        }
        // A missing "acknowledged" field counts as true, so only purchases explicitly marked
        // unacknowledged go on.
        if (purchase.c.optBoolean("acknowledged", true)) {
            return
        }
        val purchaseToken: String =
            purchase.a() ?: throw IllegalArgumentException("Purchase token must be set")
        val params = s7.a_2()
        params.a = purchaseToken

        // The flag is raised before the call so that a disconnect requested meanwhile waits for
        // it. BillingSetupListener clears it again.
        acknowledgeRunning.c(true)
        val listener = AcknowledgeListener(purchase, this, callback)
        billingClient.a(params, listener)
    }

    /**
     * Unlike acknowledgePurchase, this never checks the purchase state. A token is still required.
     */
    fun consumePurchase(purchase: Purchase, callback: () -> Unit) {
        val purchaseToken: String =
            purchase.a() ?: throw IllegalArgumentException("Purchase token must be set")
        val params = s7.f_2()
        params.a = purchaseToken
        consumeRunning.c(true)

        val listener = ConsumeListener(purchase, this, callback)
        billingClient.b(params, listener)
    }

    fun disconnectWhenIdle() {
        // If either flag is true, closing waits until the combined stream reports both false.
        // Otherwise it closes at once.
        if (consumeRunning.s() == true || acknowledgeRunning.s() == true) {
            // Ends the connection once no consume or acknowledge call is running any more.
            var consumerObserver: bu.b_2? = null
            val idleObservable = lu.k_2(
                zt.l_2.f(consumeRunning, acknowledgeRunning, IdleCheck),
                BooleanIdentity
            )
            val consumerObserver1 = gu.k_2<Boolean>({ canStop ->
                val logger = n00.a_2.a
                logger.n("Payment")
                logger.a("time to stop")
                billingClient.c()
                // Drops the subscription after the first idle signal, so the client is closed only
                // once.
                consumerObserver?.dispose()
            }, eu.a_2.e, eu.a_2.c)
            idleObservable.d(consumerObserver1)
            consumerObserver = consumerObserver1
        } else {
            billingClient.c()
        }
        // Cleared straight away, even while a close is still waiting, so results that arrive late
        // reach no callback.
        purchaseCallback = null
    }

    /**
     * Waits for setup to finish, then runs the in-app query and feeds its map into the
     * subscription query. Errors go to ErrorFallback.
     */
    fun queryProductDetails(skuList: List<String>): mu.t_2<Map<String, s7.i_2>> {
        val inAppDetails = mu.m_2(readySubject) { isServiceConnected: Boolean ->
            mu.b_2(
                InAppDetailsEmitter(
                    this,
                    skuList
                )
            )
        }
        val allDetails = mu.m_2(inAppDetails) { skuInfoList: Map<String, s7.i_2> ->
            mu.b_2(SubsDetailsEmitter(this, skuList, skuInfoList))
        }
        return mu.t_2(allDetails.s(vu.a_2.c), ErrorFallback(1), null)
    }

    /**
     * Returns without launching when the product has no details, or when a subscription has no
     * first offer token.
     */
    fun launchPurchaseFlow(activity: FragmentActivity, product: IapProduct) {
        val productDetails = product.productDetails
        val params =
            if (product.isSubscription) {
                if (productDetails == null) return
                val offerToken = productDetails.j?.get(0)?.a ?: return
                val productParamsBuilder = s7.e_2.b_2.a_2()
                productParamsBuilder.a = productDetails
                if (productDetails.a() != null) {
                    val oneTimeOfferToken = productDetails.a().d
                    if (oneTimeOfferToken != null) {
                        productParamsBuilder.b = oneTimeOfferToken
                    }
                }
                if (TextUtils.isEmpty(offerToken)) {
                    throw IllegalArgumentException("offerToken can not be empty")
                }
                // For subscriptions, the first offer token overwrites any one-time offer token set
                // just above.
                productParamsBuilder.b = offerToken
                if (productParamsBuilder.a == null) {
                    throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                }
                val productParamsList = listOf(s7.e_2.b_2(productParamsBuilder))
                val flowParamsBuilder = s7.e_2.a_2()
                val updateParamsBuilder = s7.e_2.c_2.a_2()
                // Both branches set the same update-params flag to true.
                updateParamsBuilder.a = true
                flowParamsBuilder.b = updateParamsBuilder
                flowParamsBuilder.a = ArrayList(productParamsList)
                flowParamsBuilder.a()
            } else {
                if (productDetails == null) return
                val productParamsBuilder = s7.e_2.b_2.a_2()
                productParamsBuilder.a = productDetails
                if (productDetails.a() != null) {
                    val oneTimeOfferToken = productDetails.a().d
                    if (oneTimeOfferToken != null) {
                        productParamsBuilder.b = oneTimeOfferToken
                    }
                }
                val details = productParamsBuilder.a
                    ?: throw NullPointerException("ProductDetails is required for constructing ProductDetailsParams.")
                if (details.j != null && productParamsBuilder.b == null) {
                    throw NullPointerException("offerToken is required for constructing ProductDetailsParams for subscriptions.")
                }
                val productParamsList = listOf(s7.e_2.b_2(productParamsBuilder))
                val flowParamsBuilder = s7.e_2.a_2()
                val updateParamsBuilder = s7.e_2.c_2.a_2()
                updateParamsBuilder.a = true
                flowParamsBuilder.b = updateParamsBuilder
                flowParamsBuilder.a = ArrayList(productParamsList)
                flowParamsBuilder.a()
            }

        billingClient.e(activity, params)
    }
}
