/*
 * Fetches a service's subscription list and keeps one shared Single per account number in a cache.
 * fetchSubscriptions sends a get-subscriptions-list request, optionally carrying a promo code, and
 * maps each child of the reply into a Subscription; with the subscription feature flag off it
 * returns an empty list without any request. getCachedSubscriptions reuses the stored Single
 * unless forceRefresh is set, and outside direct-access mode first checks trial eligibility so
 * that an eligible promo code feeds the fetch.
 */
package app.issues

import app.factory.SubscriptionCache as CacheDataSource
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.PromoCampaign
import com.evsanor.pressreader.android.registration.Subscription
import app.settings3.AppConfig
import billing.PurchaseClient
import app.network.client.ServiceClient
import app.account.SubscriptionsMapper
import app.activation.ActivationRequest
import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import app.api.TrialEligibilityService
import xml.XmlNode
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class SubscriptionRepository(
    val dqDataSource: PurchaseClient,
    val cacheDataSource: CacheDataSource,
    val trialEligibilityService: TrialEligibilityService,
    val mapper: SubscriptionsMapper,
    val appConfiguration: AppConfig
) {

    fun fetchSubscriptions(service: Service, promoCode: String?): Single<List<Subscription>> {
        if (appConfiguration.featureFlags.isSubscriptionEnabled) {
            // Null and empty codes both give an empty body; for example "ABC" gives
            // <promocode>ABC</promocode>.
            val params = if (promoCode != null && promoCode.isNotEmpty())
                "<promocode>${promoCode}</promocode>"
                else ""
            val data = ServiceClient.sendRequest(dqDataSource.requestHelper,
                    ActivationRequest(
                        activation = service.toSummary(),
                        requestType = "get-subscriptions-list",
                        requestBody = params
                    )
                ).map { dqResponse: DqResponse ->
                val response = dqResponse.response
                val xmlNode: XmlNode

                // A non-success reply is cast to ErrorResponse and its exception thrown inside
                // map, so the Single reports it as an error.
                if (response is SuccessResponse) {
                    xmlNode = response.xml
                } else throw (response as ErrorResponse).exception

                // Each direct child of the reply root is one subscription, and its fields are read
                // from child elements by name.
                val subscriptions = xmlNode.children.map { node ->
                    val subscription = Subscription()
                    subscription.productId = node.child("product-id").value
                    subscription.name = node.child("subscription-name").value
                    subscription.price = node.child("price").value
                    subscription.additionalIssuePrice = node.child("additional-issue-price").value
                    subscription.issueBalance = node.child("issue-balance").value
                    subscription.maxMonitoringAlerts = node.child("max-monitoring-alerts").value
                    subscription.backIssues = node.child("back-issues").value
                    subscription.maxAutoDownloads = node.child("max-auto-downloads").value
                    subscription.readingMapOption = node.child("reading-map-option").value
                    // These flags are true only for the exact text "1".
                    subscription.renewed = node.child("is-renewed").value == "1"
                    subscription.printSubscription = node.child("is-print-subscription").value == "1"
                    subscription.featured = node.child("is-featured").value == "1"
                    subscription.popular = node.child("is-popular").value == "1"
                    // promo-info is optional, so its presence is checked before child() is called;
                    // a non-numeric duration makes toInt throw and fails the whole list.
                    if (node.childrenByName.containsKey("promo-info")) {
                        val promoInfo = node.child("promo-info")
                        val campaign = PromoCampaign()
                        campaign.duration = promoInfo.attribute("duration").toInt()
                        campaign.productId = promoInfo.attribute("product-id")
                        campaign.price = promoInfo.attribute("price")
                        subscription.promoCampaign = campaign
                    }
                    subscription
                }
                subscriptions.toList()
            }

            return data.observeOn(Schedulers.io())
        } else {
            return Single.just(emptyList())
        }
    }


    fun getCachedSubscriptions(service: Service, forceRefresh: Boolean): Single<List<Subscription>> {
        // The cache is keyed by account number; a miss yields null and forces a fetch.
        var observable = cacheDataSource.subscriptionsByService[service.accountNumber]

        if (observable == null || forceRefresh) {
            // The cached single is dropped from the cache again when the trial eligibility chain fails.
            observable = when {
                // In direct-access mode the plain fetchSubscriptions result is stored, with no
                // promo code, cache() or error handler.
                appConfiguration.appMode.isDirectAccess ->
                    fetchSubscriptions(service, null)

                else -> TrialEligibilityService.fetchTrialEligibility(service).flatMap { response: TrialEligibilityResponse ->
                            val promoCode = if (response.eligible) response.promoCode else null
                            fetchSubscriptions(service, promoCode)
                        }
                    .doOnError {
                        // cache() below lets later subscribers share the first result instead of
                        // repeating the eligibility and list requests.
                        cacheDataSource.clearService(service)
                    }
                    .cache()
            }

            // The Single is stored before anyone subscribes, so later callers without forceRefresh
            // get this same instance.
            cacheDataSource.subscriptionsByService[service.accountNumber] = observable
        }
        return observable
    }
}
