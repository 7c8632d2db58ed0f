package app.network3

import android.content.Context
import app.network2.HeadersInterceptor
import app.settings3.DeviceIdentity
import az.v_2
import az.z_2
import bz.d_2
import com.google.gson.Gson
import com.evsanor.nationalpost.android.R
import java.util.Collections
import java.util.concurrent.TimeUnit
import k00.d0_2
import k00.e_2
import k00.i0_2
import k00.j_2
import k00.u_2

/**
 * Connect, read and write timeouts are all 30 seconds, and every request passes through
 * HeadersInterceptor.
 */
internal class OnlineServicesApi(context: Context, gson: Gson, generalInfo: DeviceIdentity) : RetrofitApi() {

    init {
        val client = z_2.a_2()
        client.s = d_2.b(30, TimeUnit.SECONDS)
        client.r = d_2.b(30, TimeUnit.SECONDS)
        client.t = d_2.b(30, TimeUnit.SECONDS)
        val headersInterceptor = HeadersInterceptor(generalInfo)
        client.c.add(headersInterceptor)
        this.client = z_2(client)

        val platform = d0_2.c
        // The base URL must point to a directory, i.e. end with an empty path segment
        val baseUrl = context.getString(R.string.online_services)
        val urlBuilder = v_2.a_2()
        urlBuilder.d(null, baseUrl)
        val url = urlBuilder.a()
        val pathSegments = url.f
        if ("" != pathSegments[pathSegments.size - 1]) {
            throw IllegalArgumentException("baseUrl must end in /: $url")
        }
        // Factory order matters: the first factory that accepts a type wins, so these two are
        // tried before u_2.a.
        val converterFactories = mutableListOf(k00.a_2(), l00.a_2(gson))
        val callbackExecutor = platform.a()
        val callAdapter = j_2(callbackExecutor)
        // e_2.a is registered ahead of callAdapter only when platform.a is set.
        val callAdapterFactories = if (platform.a) listOf(e_2.a, callAdapter) else listOf(callAdapter)
        if (platform.a) {
            converterFactories.add(u_2.a)
        }
        retrofit = i0_2(
            this.client,
            url,
            Collections.unmodifiableList(converterFactories),
            Collections.unmodifiableList(callAdapterFactories),
            callbackExecutor,
        )
    }
}
