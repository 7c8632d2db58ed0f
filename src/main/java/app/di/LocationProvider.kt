package app.di

import android.content.Context
import app.devicemanagement.DeviceManagementViewModel
import inject.Provider
import provision.Lazy

class LocationProvider(module: LocationModule, contextProvider: LocationComponent.LocationComponentImpl.ContextProvider) : Provider<DeviceManagementViewModel> {
    val module: LocationModule = module
    val contextProvider: Lazy<Context> = contextProvider

    override fun get(): DeviceManagementViewModel {
        val context: Context = contextProvider.get()
        // Creates a new view model from the injected context per call.
        return DeviceManagementViewModel(context)
    }
}
