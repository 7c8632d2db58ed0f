package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import app.devicemanagement.DeviceManagementViewModel

class LocationProvider(module: LocationModule, contextProvider: LocationComponent.LocationComponentImpl.ContextProvider) : Factory<DeviceManagementViewModel> {
    val module: LocationModule = module
    val contextProvider: Provider<Context> = contextProvider

    override fun get(): DeviceManagementViewModel {
        val context: Context = contextProvider.get()
        // Creates a new view model from the injected context per call.
        return DeviceManagementViewModel(context)
    }
}
