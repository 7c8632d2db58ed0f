/*
 * Once the service has been fetched, announces the provider the screen changed to; the service
 * itself is unused.
 */
package app.authorization

import com.evsanor.pressreader.android.core.Service
import app.oauth.AccountProvider

class ServiceLambda(private val viewModel: AccountViewModel, private val provider: AccountProvider) : Function1<Service, Unit> {
    override fun invoke(service: Service) = viewModel.setEffect(SocialProviderEvent.OnServiceChanged(provider))
}
