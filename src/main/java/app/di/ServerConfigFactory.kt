/*
 * Returns the process-wide ServerConfig, creating it on the first call from the server_path string
 * and the shared preferences named after AppConfig.databaseName.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.network.client.ServerConfig
import app.settings3.AppConfig
import com.evsanor.nationalpost.android.R

class ServerConfigFactory(val module: ContextModule, contextProvider: Provider<Context>) :
    Factory<ServerConfig> {
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): ServerConfig {
        val context: Context = contextProvider.get()
        val lock = ServerConfig.Companion
        val serverPath = context.getString(R.string.server_path)
        val sharedPreferences = context.getSharedPreferences(AppConfig.databaseName, 0)
        // The check and the creation happen under the ServerConfig companion's lock, so two
        // concurrent calls cannot create two instances. The string and preferences are read on
        // every call, but they are used only when no instance exists yet.
        synchronized(lock) {
            var result = ServerConfig.instance
            if (result == null) {
                result = ServerConfig(serverPath, sharedPreferences)
                ServerConfig.instance = result
            }
            return result
        }
    }
}
