package app.core

import android.content.Context
import android.text.TextUtils
import api.ApiRequest
import api.BundleElementListener
import api.ExternalServiceElementListener
import api.IssueElementListener
import api.ProductIdElementListener
import com.evsanor.pressreader.android.core.GetIssuesResponse
import app.di.AppComponent3
import preferences.putAndApply
import java.text.SimpleDateFormat
import java.util.LinkedList
import java.util.Locale
import java.util.concurrent.Callable

class IssueFetchTask(val owner: OrderHelper) : Callable<Any?> {
    @Throws(InterruptedException::class)
    override fun call(): Any? {
        // Returns null without any request when the request carries no issue date; otherwise the
        // response built below.
        return owner.request.issueDateInfo?.let { issue ->
            val servicePath = owner.request.cid
            val date = issue.issueDate
            val isSupplementsIncluded = owner.request.includeSupplements
            val skuInfo = owner.skuPurchase
            val skipQueue = owner.request.skipMessageQueue
            val bundle = HashMap<String, String>()
            // Body fragments are appended in a fixed order: CID, date, supplements, store flags,
            // queue flag, device ids. The date is formatted with Locale.US so digits stay ASCII,
            // e.g. "2024-03-05".
            var xml = StringBuilder(
                "<CID>$servicePath</CID>" +
                        "<issueDate>${SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)}</issueDate>" +
                        if (isSupplementsIncluded) "<include-supplements>1</include-supplements>" else ""
            ).toString()

            var sku: String? = null
            var token: String? = null
            // Store fields are sent only when Google Play billing is configured; the sku, token
            // and user id are HTML-encoded because they come from outside the app.
            if (AppComponent3.getInstance().getAppConfiguration().billing.googlePlayStore) {
                xml += "<google-store>1</google-store>"
                if (skuInfo != null) {
                    sku = skuInfo.sku
                    token = skuInfo.token
                    // Sku and token are sent as a pair, and the user id only alongside them when
                    // it is non-empty.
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

            // Throws if the request has no service. The force flag is sent once, then cleared, so
            // the next request omits it.
            if (owner.request.service!!.sendsDeviceIds()) {
                xml += "<advertising-id>${AppComponent3.getInstance().deviceInfo.advertisingId}</advertising-id>"
                xml += "<vendor-id>${AppComponent3.getInstance().deviceInfo.vendorId}</vendor-id>"

                val sharedPreferences = AppComponent3.getInstance().context.getSharedPreferences("BranchAnalytics", Context.MODE_PRIVATE)
                if (sharedPreferences.getBoolean("ForceUpdatingIds", false)) {
                    xml += "<force-update-ids>1</force-update-ids>"
                    sharedPreferences.putAndApply("ForceUpdatingIds", false)
                }
            }

            val productIds = LinkedList<String>()
            val configs = LinkedList<IssueConfig>()

            ApiRequest("get-issues", false).apply {
                body = xml
                root.getChild("issue").setStartElementListener(IssueElementListener(bundle))
                root.getChild("products").getChild("product-id").setStartElementListener(ProductIdElementListener(date, productIds))
                root.getChild("internal-bundle-products").getChild("bundle").setStartElementListener(BundleElementListener(configs))
                root.getChild("external-service").setStartElementListener(ExternalServiceElementListener(bundle))
                execute(owner.request.service, null)
            }

            // Product ids are passed on only when some were parsed and no purchase sku or token
            // was sent; otherwise null.
            val response = GetIssuesResponse(bundle, productIds.takeIf { it.isNotEmpty() && sku == null && token == null }, configs,
                    owner.request.service,
                    isSupplementsIncluded, skipQueue)
                    .apply { billingSkuInfo = owner.billingSkuInfo }
            // A result of "0" reloads the catalog under its lock so concurrent readers see a
            // consistent state before the issue is looked up.
            if ("0" == bundle["result"]) {
                synchronized(owner.newspaperCatalog) {
                    owner.newspaperCatalog.reload(owner.request.service)
                }

                val element = owner.newspaperCatalog.find(owner.request.cid, owner.request.issueDateInfo!!.issueDate)

                element?.apply {
                    prepareAnalyticsFirstIssueFirstTimeInstall = false
                    prepareAnalyticsItsNotFirstIssueFirstTimeInstall = false
                }

                // Wait up to five seconds for the issue to finish loading
                var maxWaitTime = 5000L
                // Polls every 250 ms, so at most 20 sleeps for 5000 ms; stops early if the thread
                // is interrupted or the element is missing or loaded.
                while (!Thread.currentThread().isInterrupted &&
                    element != null &&
                    !element.isLoaded() &&
                    maxWaitTime > 0) {
                    // Throws InterruptedException if interrupted while asleep, which call()
                    // declares.
                    Thread.sleep(250L)
                    maxWaitTime -= 250L
                }
            } else {
                val publication = owner.publications.findPublication(owner.request.service, owner.request.cid)
                // Mutates the bundle after the response was built, so the response must hold this
                // same map to see the title.
                bundle["issue-title"] = if (publication != null) publication.title else ""
            }
            return response
        }
    }
}
