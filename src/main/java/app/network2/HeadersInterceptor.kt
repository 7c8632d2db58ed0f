package app.network2

import app.settings3.DeviceIdentity
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Sends the app's user agent (the device identity's, as the REST requests send it) with every
 * request of the online services' client.
 */
class HeadersInterceptor(private val generalInfo: DeviceIdentity) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response =
        chain.proceed(chain.request().newBuilder().header("User-Agent", generalInfo.userAgent).build())
}
