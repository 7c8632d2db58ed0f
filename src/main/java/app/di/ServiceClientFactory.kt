package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import android.net.ConnectivityManager
import app.gallery.ReaderFlags
import app.network.ConnectivityHolder
import app.network.client.ServerConfig
import app.network.client.ServiceClient
import app.api.HostResolver
import app.task.AppInfo
import app.task.TaskController
import app.api.HttpRequestHelper
import ui.HttpLogger
import java.util.Locale

class ServiceClientFactory(
    val module: ContextModule,
    contextProvider: Provider<Context>,
    appInfoProvider: Provider<AppInfo>,
    serverConfigProvider: Provider<ServerConfig>
) : Factory<ServiceClient> {
    val contextProvider: Provider<Context> = contextProvider
    val appInfoProvider: Provider<AppInfo> = appInfoProvider
    val serverConfigProvider: Provider<ServerConfig> = serverConfigProvider

    override fun get(): ServiceClient {
        val context = contextProvider.get()
        val appInfo: AppInfo = appInfoProvider.get()
        val serverConfig: ServerConfig = serverConfigProvider.get()
        // The task controller choice depends on whether the first load has finished at the moment
        // of creation: after it, the requests' own controller, which the delivery queue's discovery
        // has told its host; before it, a new one on the configured server.
        val queueClient: TaskController =
            if (ReaderFlags.firstLoadDone.get()) HttpRequestHelper.taskController else HostResolver()
        val connectivityManager =
            context.getSystemService("connectivity") as ConnectivityManager
        val holder = ConnectivityHolder(connectivityManager)
        // Requires AppContext to exist and its settings provider to be set, otherwise this throws.
        val pushId = AppContext.current()!!.getUserSettings().pushId.orEmpty()
        val locale = Locale.getDefault()
        val packageName = context.packageName
        val httpLogger = HttpLogger()
        return ServiceClient(
            context, queueClient, holder, serverConfig, appInfo,
            pushId, locale, packageName, httpLogger
        )
    }
}
