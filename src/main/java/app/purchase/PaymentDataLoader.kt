/*
 * Loads everything the payment screen needs for one premium product as one Single: subscription
 * plans on the IO scheduler, the user profile, store product details, image URLs and an optional
 * selected product. Single.zip waits for all six sources and passes their values in this order to
 * PaymentDataCombiner; if any source fails, the result fails.
 */
package app.purchase

import app.api.ImageUrlRepository
import app.offers.PremiumProductInfo
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Function6
import io.reactivex.Single

class PaymentDataLoader(private val state: PurchaseViewModel,
                        private val response: GetIssuesResponse,
                        private val subscriptionsSource: Single<List<Subscription>>,
                        private val service: Service) : (PremiumProductInfo) -> Single<PaymentData> {

    override fun invoke(premiumInfo: PremiumProductInfo): Single<PaymentData> {
        val premiumInfoSource = Single.just(premiumInfo)

        // With IAP disabled the store is not queried and an empty details map is used.
        val productDetailsSource = if (state.appConfiguration.iap.enabled)
            state.billingService.queryProductDetails(response.iapProductSkus) else
            Single.just(emptyMap())

        // skuOverride is declared null, so this source emits an empty map and no selected product
        // is set.
        val selectedProductSource = if (skuOverride != null)
            state.billingService.queryProductDetails(listOf(skuOverride)) else
            Single.just(emptyMap())

        val availablePlansSource = subscriptionsSource
                .subscribeOn(Schedulers.io())

        val userDataSource = state.userProfileRepository.fetchProfile(service, true,
                true, state.userProfileRepository.mapperToSparseArray)

        val imageSource = ImageUrlRepository.getThumbnailUrls(service)

        val zipper = PaymentDataCombiner(response, state)

        return Single.zip(availablePlansSource, userDataSource, productDetailsSource,
                premiumInfoSource, imageSource, selectedProductSource, Function6(zipper))
    }

    companion object {

        private val skuOverride: String? = null
    }
}
