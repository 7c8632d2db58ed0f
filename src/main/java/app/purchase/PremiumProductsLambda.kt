/*
 * Turns a premium product info into a Single<PaymentData> by zipping six sources: subscriptions,
 * the user profile, product details for the response's SKUs, the info itself, the user's bundles,
 * and thumbnail URLs. BundlePaymentDataCombiner merges them. Following RxJava zip rules, the
 * result emits only after every source emits, and it fails if any one fails.
 */
package app.purchase

import app.bundles.BundleFetchFunction
import app.bundles.NonLoadingPredicate
import com.evsanor.pressreader.android.core.GetIssuesResponse
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.BundleMapper
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.BackpressureStrategy
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import app.offers.PremiumProductInfo
import app.api.ImageUrlRepository
import io.reactivex.functions.Function6

class PremiumProductsLambda(
    val viewModel: PurchaseViewModel,
    val response: GetIssuesResponse,
    val subscriptionsSingle: Single<List<Subscription>>,
    val service: Service
) : (PremiumProductInfo) -> Single<PaymentData> {
    override fun invoke(it: PremiumProductInfo): Single<PaymentData> {
        val productDetailsForCard =
            Single.just(it)

        val productDetailsForPublication = with(viewModel) {
            // With IAP disabled, an empty map still gives zip a value, so the result does not fail
            // for lack of product details.
            if (appConfiguration.iap.enabled) {
                val skuList = response.iapProductSkus
                billingService.queryProductDetails(skuList)
            } else {
                Single.just(emptyMap())
            }
        }

        // Products without a bundle id are dropped. The remaining ids are used by BundleMapper.
        val iapProductIds = response.iapProducts.mapNotNull { it.bundleId }

        return Single.zip(
            subscriptionsSingle.subscribeOn(Schedulers.io()),
            with(viewModel) {
                userProfileRepository.fetchProfile(service, true, true, userProfileRepository.mapperToSparseArray)
            },
            productDetailsForPublication,
            productDetailsForCard,
            with(viewModel.bundleRepository) {
                // This keeps the latest bundle state, skips states that NonLoadingPredicate
                // rejects, then fetches and maps bundles and takes the first result. If the stream
                // completes before any state passes, it emits an empty list.
                bundlesState
                    .toFlowable(BackpressureStrategy.LATEST)
                    .filter(NonLoadingPredicate)
                    .flatMapSingle(BundleFetchFunction(this, service))
                    .map(BundleMapper(service, iapProductIds))
                    .first(emptyList())
            },
            ImageUrlRepository.getThumbnailUrls(service),
            Function6(BundlePaymentDataCombiner(response, viewModel))
        )
    }
}
