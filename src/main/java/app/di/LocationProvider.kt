/*
 * A Dagger factory that creates a new DeviceManagementViewModel from the context supplied by its
 * provider on every get call.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.devicemanagement.DeviceManagementViewModel

class LocationProvider(module: AppModule, contextProvider: Provider<Context>) : Factory<DeviceManagementViewModel> {
    val module: AppModule = module
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): DeviceManagementViewModel {
        val context: Context = contextProvider.get()
        return DeviceManagementViewModel(context)
    }
}
