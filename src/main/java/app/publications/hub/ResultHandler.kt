package app.publications.hub

import app.publications.hub.PublicationsHubViewModel.PublicationsHubEvent
import user.trial.UserTrialEligibility

/**
 * Turns a trial eligibility result into an OpenFreeTrial event carrying whether a trial is
 * eligible and whether premium is available.
 */
internal class ResultHandler(private val owner: PublicationsHubViewModel) : Function1<UserTrialEligibility, Unit> {
    override fun invoke(eligibility: UserTrialEligibility) {
        owner.sendEvent(PublicationsHubEvent.OpenFreeTrial(eligibility.trialEligible, eligibility.premiumAvailable))
    }
}
