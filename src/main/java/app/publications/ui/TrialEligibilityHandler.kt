/*
 * Acts on the trial action string, compared case-insensitively, and does not read the eligibility
 * response. "premiumtrial-details" does nothing. "premiumtrial-try" replaces the fragment's trial
 * presenter with a new one and starts the trial. Any other action also does nothing.
 */
package app.publications.ui

import app.onboarding2.TrialPresenter
import com.evsanor.pressreader.android.banners.model.TrialEligibilityResponse

class TrialEligibilityHandler(
    private val trialAction: String,
    private val fragment: PublicationsHomeFragment
) : Function1<TrialEligibilityResponse?, Unit> {

    override fun invoke(trialEligibility: TrialEligibilityResponse?) {
        when {
            "premiumtrial-details".equals(trialAction, ignoreCase = true) -> {
                // Nothing to do for the details action
            }

            "premiumtrial-try".equals(trialAction, ignoreCase = true) -> {
                // The previous presenter is released and cleared first, so the fragment holds at
                // most one presenter at a time.
                fragment.trialPresenter?.release()
                fragment.trialPresenter = null
                val presenter = TrialPresenter(fragment.activity)
                // The view model has to be initialized before the trial starts
                fragment.viewModel
                presenter.startTrial()
                fragment.trialPresenter = presenter
            }
        }
    }
}
