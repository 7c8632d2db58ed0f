/*
 * Maps a trial eligibility response to one Single that zips, through TrialDataZipper, the user
 * profile, the response itself, the subscriptions fetched with its promo code, and the
 * subscription status. Input that isn't a TrialEligibilityResponse throws ClassCastException, and
 * any failing source fails the result.
 */
package app.onboarding2

import combiners.TrialDataZipper
import app.api.SubscriptionApi
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Function
import io.reactivex.Single

class TrialEligibilityMapper(
    private val presenter: TrialPresenter,
    private val service: Service) : Function<Any, Single<*>> {

    override fun apply(response: Any) = presenter.run {
        Single.zip(
            userProfileRepository.fetchProfile(service, false, false, userProfileRepository.mapperToSparseArray),
            Single.just<TrialEligibilityResponse>(response as TrialEligibilityResponse),
            subscriptionRepository.fetchSubscriptions(service, response.promoCode),
            SubscriptionApi.subscriptionStatusStream(service),
            TrialDataZipper()
        )
    }
}
