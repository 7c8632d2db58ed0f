package splash

import cleanup.options.OnboardingReenabledState
import com.evsanor.pressreader.android.oem.SplashEvent
import com.evsanor.pressreader.android.oem.SplashViewModel

/**
 * Onboarding was turned on again (settings emit the state): the main screen is told, and offers
 * a restart.
 */
class OnboardingReenabledHandler(private val viewModel: SplashViewModel) : (OnboardingReenabledState) -> Unit {
    override fun invoke(state: OnboardingReenabledState) {
        viewModel.events.setValue(SplashEvent.LoginSucceeded())
    }
}
