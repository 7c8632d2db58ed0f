package app.library

import android.content.Context
import app.api.HostResolver
import app.settings3.AppConfig
import contentserver.ContentServer
import org.robolectric.RuntimeEnvironment

/** Starts the content server stand-in on a free port and points the app's server setting at it. */
fun startContentServer(): ContentServer {
    val server = ContentServer.start(0)
    RuntimeEnvironment.getApplication().getSharedPreferences(AppConfig.databaseName, Context.MODE_PRIVATE)
        .edit().putString(HostResolver.SETTING, "http://" + server.host).commit()
    return server
}
