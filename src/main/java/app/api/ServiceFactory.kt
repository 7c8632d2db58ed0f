/*
 * A Dagger factory whose kind selects the product: kind 0 resolves the provider as
 * ServiceReachability and returns a new HttpConnectionFactory, and any other kind returns a new
 * DeviceManagementViewModel built from the provided Context. Each get call builds a new instance.
 */
package app.api

import android.content.Context

import app.devicemanagement.DeviceManagementViewModel
import com.evsanor.pressreader.android.core.net.HttpConnectionFactory

import app.core.ServiceReachability

class ServiceFactory(dependency: javax.inject.Provider<*>, private val kind: Int) : dagger.internal.Factory<Any> {
    override fun get(): Any = when (kind) {
        0 -> {
            // the reachability dependency is resolved but not passed on
            dependency.get() as ServiceReachability
            HttpConnectionFactory()
        }
        else -> DeviceManagementViewModel(dependency.get() as Context)
    }

    private val dependency: javax.inject.Provider<*> = dependency
}
