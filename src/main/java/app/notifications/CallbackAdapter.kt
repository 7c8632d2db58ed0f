/*
 * Turns a stored payload into an RxJava Consumer and Function, with kind choosing how it behaves.
 * As a Consumer, kinds 0 to 2 pass the received value to a one-argument lambda. Any other kind
 * treats the payload as an OAuthDialog bridge and passes a non-null DeepLinkItem from a MutableRef
 * to the library cache, together with the primary and current router fragments. As a Function,
 * kind 0 checks whether a product's bundle is reachable as an upgrade, and other kinds apply the
 * payload lambda.
 */
package app.notifications

import io.reactivex.functions.Consumer
import app.bundles.BundleStatus
import app.context.NavigationRouter
import app.core.MutableRef
import app.core.SubscriptionState
import app.di.AppContext
import app.oauth.OAuthDialog

import com.evsanor.pressreader.android.deeplinking.DeepLinkItem

import java.util.Date

class CallbackAdapter(
    private val kind: kotlin.Int,
    private val payload: kotlin.Any?,
) : Consumer<Any?>, io.reactivex.functions.Function<Any?, Any?> {

    override fun accept(receiver: kotlin.Any?) {
        when (kind) {
            0 -> (payload as Function1<Any?, Unit>)(receiver)
            1 -> (payload as Function1<Any?, Unit>)(
                receiver,
            )
            2 -> (payload as Function1<Any?, Unit>)(receiver)
            else -> {
                val bridge = payload as OAuthDialog.JsBridge
                val ref = receiver as MutableRef<*>
                // An empty reference is ignored, so no router lookup or deep link handling
                // happens.
                if (ref.value != null) {
                    val owner = bridge.outer
                    val parent = NavigationRouter.RouterLookup.getPrimaryRouterFragment(
                        owner.context,
                    )
                    val container = NavigationRouter.RouterLookup.getRouterFragment(
                        owner.context,
                    )
                    AppContext.current().libraryCache().handleDeepLink(
                        parent,
                        container,
                        ref.value as DeepLinkItem,
                    )
                }
            }
        }
    }

    override fun apply(receiver: kotlin.Any): kotlin.Any? {
        return when (kind) {
            0 -> {
                val productId = payload as String
                val subscriptionState = receiver as SubscriptionState
                // Epoch milliseconds at the moment of the call; the later comparison is strict, so
                // an endDate equal to now counts as expired.
                val now = Date().time
                // Only the first status with a matching productId is used; if none matches, the
                // result is false.
                val bounded = (subscriptionState.items as List<BundleStatus>).firstOrNull { value -> value.productId == productId }

                if (bounded == null) {
                    false
                } else {
                    // Bundle ids reachable as upgrades from any bundle that has not yet expired
                    val validBundles = (subscriptionState.items as List<BundleStatus>).filter { it.endDate > now }
                    val allUpgrades = mutableListOf<String>()
                    validBundles.forEach { bundle -> allUpgrades.addAll(bundle.superiorBundles) }
                    // Example: an unexpired bundle lists superiorBundles [B, C] and the matched
                    // status has bundleId C, so the result is true. If every endDate is at or
                    // before now, the list stays empty and the result is false.
                    allUpgrades.contains(bounded.bundleId)
                }
            }
            else -> (payload as Function1<Any?, Any?>)(receiver)
        }
    }


}
