/*
 * One factory class serves two bindings, chosen by the switchCase that the public constructors
 * pass to the private one. The AppModule constructor sets 0, which builds a BillingManager from a
 * Context. The two-provider constructor sets 1, which builds a MultiTapDetector from a
 * DeviceIdentity and an AppConfig. In case 1, the dependency field holds the second provider,
 * which get resolves on every call.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import android.content.Context
import billing2.BillingManager
import about.MultiTapDetector
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.PendingPurchasesParams

class MultiFactory private constructor(
    val switchCase: Int,
    val provider: Provider<*>,
    val dependency: Any
) : Factory<Any> {

    constructor(deviceIdentityProvider: Provider<*>, appConfigProvider: Provider<*>) : this(1, deviceIdentityProvider, appConfigProvider) {}
    constructor(module: AppModule, contextProvider: Provider<*>) : this(0, contextProvider, module) {}

    override fun get(): Any {
        when (switchCase) {
            0 -> {
                // Case 0 casts the provider's value to Context, so a provider of any other type
                // fails here with ClassCastException.
                val context = provider.get() as Context
                val builder = BillingClient.newBuilder(context)
                builder.enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                return BillingManager(builder)
            }
            else -> {
                val deviceIdentity = provider.get() as DeviceIdentity
                return MultiTapDetector(deviceIdentity, (dependency as Provider<*>).get() as AppConfig)
            }
        }
    }
}
