/*
 * Runs the get-issues request for the issue in OrderHelper.orderState and turns the reply into a
 * GetIssuesResponse. The request body is built as XML fragments from the order state, the billing
 * config, any pending store purchase and press-display identifiers. Element listeners then fill a
 * result map, a product list and bundle configs during parsing. On result "0" it refreshes the
 * issue repository and waits up to five seconds for the issue to become ready; otherwise it adds
 * the publication title to the result map. Because it can sleep for seconds, calling it on the
 * main thread would block that thread.
 */
package app.core

import android.content.Context
import android.text.TextUtils
import app.api.HttpRequestHelper as ApiRequest
import app.api.BundleProductListener as BundleElementListener
import app.api.ExternalResponseListener as ExternalServiceElementListener
import app.api.IssueElementListener
import app.api.IapProductListener as ProductIdElementListener
import com.evsanor.pressreader.android.core.purchase.BundleProduct as IssueConfig
import com.evsanor.pressreader.android.iap.IapProduct
import com.evsanor.pressreader.android.core.GetIssuesResponse
import app.di.AppComponent3
import prefs.PrefsWriter
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Callable

class IssueFetchTask(val owner: OrderHelper) : Callable<Any?> {
    @Throws(InterruptedException::class)
    override fun call(): Any? {
        // Without an issue date there is nothing to request, and the task returns null.
        return owner.orderState.issueDate?.let { issue ->
            val servicePath = owner.orderState.cid
            val date = issue.date
            val isSupplementsIncluded = owner.orderState.includeSupplements
            val skuInfo = owner.pendingResult
            // Requests with supplements omit the skip-queue flag; plain requests send it.
            val skipQueue = !isSupplementsIncluded
            val bundle = HashMap<String, String>()
            // Builds, for example, <CID>id</CID><issueDate>yyyy-MM-dd</issueDate>, plus the
            // supplements tag when requested. The date is formatted with Locale.US so the digits
            // stay ASCII.
            var xml = StringBuilder(
                "<CID>$servicePath</CID>" +
                        "<issueDate>${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)}</issueDate>" +
                        if (isSupplementsIncluded) "<include-supplements>1</include-supplements>" else ""
            ).toString()

            var sku: String? = null
            var token: String? = null
            if (AppComponent3.getInstance().getAppConfiguration().billing.googlePlayStore) {
                xml += "<google-store>1</google-store>"
                if (skuInfo != null) {
                    sku = skuInfo.sku
                    token = skuInfo.token
                    // Purchase details are sent only when both sku and token exist, HTML-escaped
                    // so they cannot break the XML. The user id is added only when it is
                    // non-empty.
                    if (sku != null && token != null) {
                        xml += "<sku>${TextUtils.htmlEncode(sku)}</sku>"
                        xml += "<token>${TextUtils.htmlEncode(token)}</token>"
                        val uId: String? = skuInfo.userId
                        if (!TextUtils.isEmpty(uId)) {
                            xml += "<userid>${TextUtils.htmlEncode(uId)}</userid>"
                        }
                    }
                }
            }

            if (skipQueue) {
                xml += "<skip-message-queue>1</skip-message-queue>"
            }

            // The service must already be set on the order state; a null here throws.
            if (owner.orderState.service!!.isPressDisplay) {
                xml += "<advertising-id>${AppComponent3.getInstance().getPreferences().loadedAffiliation}</advertising-id>"
                xml += "<vendor-id>${AppComponent3.getInstance().getPreferences().androidId}</vendor-id>"

                val sharedPreferences = AppComponent3.getInstance().context.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
                // A one-shot flag: it is sent once and then cleared, so later requests omit it.
                if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                    xml += "<force-update-ids>1</force-update-ids>"
                    PrefsWriter.putBoolean(sharedPreferences, "ForceUpdatingIds", false)
                }
            }

            val productIds = LinkedList<IapProduct>()
            val configs = LinkedList<IssueConfig>()

            // The listeners fire as matching elements start during parsing, filling bundle,
            // productIds and configs before the response is built.
            ApiRequest("get-issues", false).apply {
                extraParams = xml
                root.getChild("issue").setStartElementListener(IssueElementListener(bundle))
                root.getChild("products").getChild("product-id").setStartElementListener(ProductIdElementListener(date, productIds))
                root.getChild("internal-bundle-products").getChild("bundle").setStartElementListener(BundleElementListener(configs))
                root.getChild("external-service").setStartElementListener(ExternalServiceElementListener(bundle))
                execute(owner.orderState.service, null)
            }

            // Products are passed only when some were returned and both sku and token stayed null,
            // meaning no purchase details were read; otherwise the list is null.
            val response = GetIssuesResponse(bundle, productIds.takeIf { it.isNotEmpty() && sku == null && token == null }, configs,
                    owner.orderState.service,
                    isSupplementsIncluded, skipQueue)
                    .apply { billingSkuInfo = owner.pendingResult }
            if ("0" == bundle["result"]) {
                // Locked on the repository, so refreshes by other code holding the same lock do
                // not overlap.
                synchronized(owner.issueRepository) {
                    owner.issueRepository.refresh(owner.orderState.service)
                }

                val element = owner.issueRepository.findByIdAndDate(owner.orderState.cid, owner.orderState.issueDate!!.date)

                element?.apply {
                    prepareAnalyticsFirstIssueFirstTimeInstall = false
                    prepareAnalyticsItsNotFirstIssueFirstTimeInstall = false
                }

                // Wait up to five seconds for the issue to finish loading
                var maxWaitTime = 5000L
                // Polls every 250 ms, at most 20 times (5000 / 250). It stops early when the
                // thread is interrupted, no element was found or the element is ready. An
                // interrupt during a sleep throws InterruptedException out of call.
                while (!Thread.currentThread().isInterrupted &&
                    element != null &&
                    !element.isReady() &&
                    maxWaitTime > 0) {
                    Thread.sleep(250L)
                    maxWaitTime -= 250L
                }
            } else {
                // On a failure result, the title is written into bundle after the response was
                // built, with an empty string when the publication is unknown.
                val publication = owner.storage.findNewspaper(owner.orderState.service, owner.orderState.cid)
                bundle["issue-title"] = if (publication != null) publication.title else ""
            }
            return response
        }
    }
}
