/*
 * Runs one of two blocking lookups by kind. Kind 0 returns the advertising ID for the
 * DeviceIdentity's context; any other kind requests the user's bundle titles from the given
 * Service and returns them in a list.
 */
package app.settings3

import app.api.HttpRequestHelper
import com.evsanor.pressreader.android.core.Service
import library.ElementTextSetter
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import java.util.ArrayList
import java.util.concurrent.Callable

class SwitchingCallable(val kind: Int, val target: Any) : Callable<Any?> {
    override fun call(): Any? {
        when (kind) {
            0 -> {
                val identity = target as DeviceIdentity
                // getAdvertisingIdInfo blocks and must not be called on the main thread.
                return AdvertisingIdClient.getAdvertisingIdInfo(identity.context).id
            }
            else -> {
                val service = target as Service
                val list = ArrayList<String>()
                val helper = HttpRequestHelper("get-user-bundles-titles", false)
                // The end text of each titles/cid element goes to an ElementTextSetter bound to
                // list while request parses the response.
                helper.responseSaxElement.getChild("titles").getChild("cid").setEndTextElementListener(ElementTextSetter(1, list))
                helper.request(service, null)
                return list
            }
        }
    }
}
