package app.flavour

import app.di.AppComponent3
import com.evsanor.nationalpost.android.R

/** The build flavour's constants: the addresses of the services this build talks to. */
object AppFlavour {
    val constants = Constants()

    class Constants {
        /** The cloud storage that diagnostic logs are uploaded to (the settings' "send logs"). */
        val cloudUrl: String
            get() = AppComponent3.current().appContext.getString(R.string.cloud_url)
    }
}
