package app.connectivity

import android.content.Context
import app.devicemanagement.DeviceManagementViewModel
import dagger.internal.Factory
import javax.inject.Provider

/**
 * The view model factories' entry for the device management screen: a new DeviceManagementViewModel
 * on the app's context each time. [kind] is the generated switch's case the components name (1,
 * the device management view model, is the one they ask for).
 */
class ServiceFactory(private val contextProvider: Provider<Context>, val kind: Int) : Factory<DeviceManagementViewModel> {

    override fun get(): DeviceManagementViewModel = DeviceManagementViewModel(contextProvider.get())
}
