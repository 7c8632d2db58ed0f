package combiners

import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse
import com.evsanor.pressreader.android.registration.Subscription
import io.reactivex.functions.Function4
import app.common.Quad

/**
 * Puts the four answers of the trial eligibility check side by side for the dialog that follows:
 * the account's registration fields, the eligibility response, the subscriptions offered with its
 * promo code and the subscription status.
 */
class TrialDataZipper : Function4<Any, TrialEligibilityResponse, List<Subscription>, Any,
        Quad<Any, TrialEligibilityResponse, List<Subscription>, Any>> {
    override fun apply(
        fields: Any,
        response: TrialEligibilityResponse,
        subscriptions: List<Subscription>,
        status: Any
    ) = Quad(fields, response, subscriptions, status)
}
