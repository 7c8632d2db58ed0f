package app.onboarding2

import combiners.TrialDataZipper
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.core.Service
import functions.Function2
import reactive.Single

class TrialEligibilityMapper(
    private val presenter: TrialPresenter,
    private val service: Service) : Function2 {

    /**
     * Combines profile, the given eligibility response, the promo-code check and subscription
     * status; the zipped result emits only when all four sources succeed.
     */
    override fun apply(response: Any) = presenter.run {
        Single.zip(
            userProfileRepository.fetchProfile(service),
            Single.just<TrialEligibilityResponse>(response as TrialEligibilityResponse),
            subscriptionRepository.checkPromoCode(service, response.promoCode),
            subscriptionStatusStream(service),
            TrialDataZipper()
        )
    }
}
