package app.more

import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service
import io.reactivex.functions.Action

/**
 * Signs the account of [service] out of this device: the server is told to unregister it and the
 * service is dropped from the app's service list (the authorization manager's deauthorize).
 */
class SignOutCallable(private val service: Service) : Action {

    @Throws(Exception::class)
    override fun run() {
        AppComponent3.current().statisticsProvider.deauthorize(service, false)
        // With no service left the device's own account is registered again (as the accounts
        // screen's sign-out does), which the More screen shows (signed out).
        if (AppComponent3.current().serviceManager.fallbackService == null) AppComponent3.current().statisticsProvider.getDefaultService()
    }
}
