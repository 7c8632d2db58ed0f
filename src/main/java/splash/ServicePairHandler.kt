package splash

import app.events.ServicePairEvent
import com.evsanor.pressreader.android.oem.SplashViewModel

/**
 * A service paired (the user signed in) while the splash is up: the splash has done its job and
 * closes.
 */
class ServicePairHandler(private val viewModel: SplashViewModel) : (ServicePairEvent) -> Unit {
    override fun invoke(event: ServicePairEvent) {
        viewModel.skipSplash()
    }
}
