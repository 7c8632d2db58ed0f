/*
 * Runs one of three blocking jobs, chosen by kind. Kind 0 returns an auth token for a Service.
 * Kind 1 sends a "get-bundles" request, fills a bundle list and a bundle-group list through parse
 * listeners that share Ref holders, then flags each bundle. Any other kind resolves subscription
 * status for the order held by an OrderHelper. For each kind, target must have the type that kind
 * casts to, or call throws ClassCastException.
 */
package app.actions

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.catalog.bundles.Bundle
import com.evsanor.pressreader.android.core.net.AuthService
import java.util.ArrayList
import java.util.concurrent.Callable
import kotlin.jvm.internal.Ref
import app.core.OrderHelper
import app.api.NewspaperBundleListener
import app.api.BundleListener
import app.api.BundleGroupsListener
import app.api.SubscriptionApi
import app.api.HttpRequestHelper

class AuthCallTask(val kind: Int, val target: Any) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            0 -> {
                // Kind 0 expects target to be a Service and returns the auth service's token for
                // it unchanged.
                return AuthService.getToken(target as Service)
            }
            1 -> {
                val param = target as Service
                // Ref holders let the listeners created below share and update the same current
                // bundle and timestamp while the response is read.
                val currentBundle = Ref.ObjectRef<Bundle?>()
                val bundleTimestamp = Ref.LongRef()
                var bundlesToEnable = ArrayList<Bundle>()
                val allBundleGroups = ArrayList<String>()

                HttpRequestHelper("get-bundles", false).apply {

                    // Listeners are attached to the bundles/bundle and bundle-groups/bundle-group
                    // paths of root before execute is called at the end of this block.
                    var childReader = root.getChild("bundles")
                    childReader = childReader.getChild("bundle")
                    var bundleGroupReader = root.getChild("bundle-groups")
                    bundleGroupReader = bundleGroupReader.getChild("bundle-group")

                    childReader.setStartElementListener(
                        BundleListener(currentBundle, param, bundleTimestamp, bundlesToEnable)
                    )
                    // The cids child is null-checked, so a reader without it simply gets no
                    // per-item listener.
                    val cids = childReader.getChild("cids")
                    cids?.let {
                        val item = it.getChild("item")
                        item?.setStartElementListener(NewspaperBundleListener(currentBundle))
                    }

                    bundleGroupReader.setStartElementListener(BundleGroupsListener(allBundleGroups))
                    execute(param, null)
                }

                // A bundle listed as a bundle group is not shown on its own
                bundlesToEnable.forEach {
                    // This runs only after execute has filled both lists, so each flag is checked
                    // against the complete group list.
                    it.flag = !allBundleGroups.contains(it.bundleId)
                }

                return bundlesToEnable
            }
            else -> {
                val param = target as OrderHelper

                // For other kinds, target must be an OrderHelper. A service already set in its
                // order state skips the catalog lookup.
                val configData = param.orderState

                val service = configData.service
                // With no service, the title is found by cid and passed with configData to
                // selectServiceForIssue. The status fetch then reads configData.service again
                // rather than the null local.
                val oDirectiveSubscriptions = if (service == null) {
                    configData.cid.run {
                        param.storage.findNewspaper(
                            null,
                            this
                        )
                    }.run {

                        // The catalog holds a title once per service: the resolver scans them all.
                        val defaultService: Service? = null
                        val selectedBundles = ArrayList<Service>()
                        OrderHelper.selectServiceForIssue(
                            this,
                            defaultService,
                            selectedBundles,
                            configData
                        )
                        SubscriptionApi.fetchSubscriptionStatus(configData.service)
                    }
                } else {
                    // A stored serviceResult is returned when present. Only when it is null is the
                    // status fetched for the known service.
                    configData.serviceResult ?: SubscriptionApi.fetchSubscriptionStatus(service)
                }

                return oDirectiveSubscriptions
            }
        }
    }
}
