package app.net

import app.di.AppComponent3
import com.evsanor.pressreader.android.core.Service

/** The service that account requests without one of their own go to: the current one. */
object NetHelper {
    @JvmStatic
    val context: Service?
        get() = AppComponent3.current().getServiceManager().currentService
}
