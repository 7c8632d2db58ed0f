/*
 * Gives AuthFragment its sign-in providers, service cache, device identity and analytics tracker;
 * the factory must supply all four.
 */
package app.provider

import androidx.lifecycle.ViewModel
import analytics3.CompositeAnalyticsTracker
import app.catalog3.SignInProviders
import app.settings3.DeviceIdentity
import com.evsanor.pressreader.android.core.ServiceCache

class AuthViewModel(
    val clientConfigRepository: SignInProviders,
    val serviceManager: ServiceCache,
    val generalInfo: DeviceIdentity,
    val analyticsTracker: CompositeAnalyticsTracker
): ViewModel() {

}
