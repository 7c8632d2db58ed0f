package app.actions

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.net.AuthService
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import app.core.SubscriptionResolver
import app.api.BundleCidListener
import app.api.BundleElementListener
import app.api.BundleGroupListener
import app.api.SubscriptionsFactory
import app.api.XmlRequest

/**
 * Kind 0 authorizes the service, kind 1 loads its bundles, and any other kind resolves
 * subscriptions for a resolver.
 */
class AuthCallTask(val kind: Int, val target: Any) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            0 -> {
                return AuthService.authorize(target as Service)
            }
            1 -> {
                val param = target as Service
                val currentBundle = Ref.ObjectRef<Any?>()
                val bundleTimestamp = Ref.LongRef()
                var bundlesToEnable = ArrayList<Bundle>()
                val allBundleGroups = ArrayList<String>()

                // Listeners are registered on the element paths before execute, since the response
                // is parsed while it streams through them.
                XmlRequest("get-bundles", false).apply {

                    var childReader = root.getChild("bundles")
                    childReader = childReader.getChild("bundle")
                    var bundleGroupReader = root.getChild("bundle-groups")
                    bundleGroupReader = bundleGroupReader.getChild("bundle-group")

                    childReader.setStartElementListener(
                        BundleElementListener(currentBundle, param, bundleTimestamp, bundlesToEnable)
                    )
                    // Cid items are attached to whichever bundle the bundle listener last started.
                    val cids = childReader.getChild("cids")
                    cids?.let {
                        val item = it.getChild("item")
                        item?.setStartElementListener(BundleCidListener(currentBundle))
                    }

                    bundleGroupReader.setStartElementListener(BundleGroupListener(allBundleGroups))
                    execute(param, null)
                }

                // A bundle listed as a bundle group is not shown on its own
                bundlesToEnable.forEach {
                    // Runs after the whole response is read, because bundle groups can be listed
                    // after the bundles.
                    it.isStandalone = !allBundleGroups.contains(it.id)
                }

                return bundlesToEnable
            }
            else -> {
                val param = target as SubscriptionResolver

                val configData = param.request

                val service = configData.service
                // Without a service, it is found by name in the catalog; it is only used by
                // default when the catalog entry has exactly one service.
                val oDirectiveSubscriptions = if (service == null) {
                    configData.serviceName.run {
                        param.catalog.findByName(
                            null,
                            this
                        )
                    }.run {

                        val defaultService =
                            if (this.getServices().size == 1) this.getServices()[0] as Service else null
                        val selectedBundles = ArrayList<String>()
                        SubscriptionResolver.resolve(
                            this,
                            defaultService,
                            selectedBundles,
                            configData
                        )
                        // This reads configData.service after resolve, so it relies on resolve
                        // filling in the service.
                        SubscriptionsFactory.create(configData.service)
                    }
                } else {
                    // Subscriptions already on the request are reused; new ones are built only
                    // when there are none.
                    configData.subscriptions ?: SubscriptionsFactory.create(service)
                }

                return oDirectiveSubscriptions
            }
        }
    }
}
