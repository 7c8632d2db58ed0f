package billing2

import android.text.TextUtils
import billing.PlayBillingClient
import billing.PurchasesQueryParams
import billing.QueryPurchasesTask
import billing.QueryTimeoutTask
import com.android.billingclient.api.b_2
import com.google.android.gms.internal.play_billing.q2_2
import com.google.android.gms.internal.play_billing.r1_2
import com.evsanor.pressreader.android.reading.nativeflow.model.HomeFeedSection
import com.evsanor.pressreader.android.reading.nativeflow.views.TagsPanel
import observable.CreateObservable
import reactive.SubscribeHandler
import pelridor.ArticleListener
import app.article2.Tag

class ProductQueryEmitter(private val target: Any) : SubscribeHandler, TagsPanel.TagClickListener {

    // Queries the purchases of both product types; failures are reported to the handler with an empty list.
    override fun subscribe(emitter: CreateObservable.Emitter) {
        val manager = target as BillingManager
        for (productType in listOf("inapp", "subs")) {
            val builder = PurchasesQueryParams.Builder()
            builder.productType = productType
            if (builder.productType == null) {
                throw IllegalArgumentException("Product type must be set")
            }
            val params = PurchasesQueryParams(builder)
            val isSubs = ("subs" == productType)
            val billingClient = manager.billingClient
            val handler = PurchaseQueryHandler(emitter, isSubs)

            if (!billingClient.isReady()) {
                val result = b_2.k
                billingClient.recordFailure(2, 9, result)
                handler.onPurchasesQueried(result, r1_2.f)
                continue
            }
            val paramsType = params.productType
            if (TextUtils.isEmpty(paramsType)) {
                q2_2.g("BillingClient", "Please provide a valid product type.")
                val result = b_2.f
                billingClient.recordFailure(50, 9, result)
                handler.onPurchasesQueried(result, r1_2.f)
                continue
            }
            if (PlayBillingClient.runAsync(
                            QueryPurchasesTask(billingClient, paramsType, handler),
                            30000L,
                            QueryTimeoutTask(billingClient, handler),
                            billingClient.callbackHandler(),
                            billingClient.backgroundExecutor()) == null) {
                val result = billingClient.failureResult()
                billingClient.recordFailure(25, 9, result)
                handler.onPurchasesQueried(result, r1_2.f)
            }
        }
    }

    override fun onTagClicked(tag: Tag) {
        (target as ArticleListener).onSectionClicked(HomeFeedSection(tag))
    }
}
