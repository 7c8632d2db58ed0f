/*
 * Builds the OkHttp client and Retrofit instance for online services. Requests pass through a
 * headers interceptor built from the device identity, with 30-second timeouts, and use the given
 * Gson for conversion.
 */
package app.network3

import android.content.Context
import app.network2.HeadersInterceptor
import app.settings3.DeviceIdentity
import com.google.gson.Gson
import com.evsanor.nationalpost.android.R
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class OnlineServicesApi(context: Context, gson: Gson, generalInfo: DeviceIdentity) : RetrofitApi() {

    init {
        val headersInterceptor = HeadersInterceptor(generalInfo)
        // The client must be assigned before Retrofit is built from it. Setting both lateinit
        // fields here lets createService work right after construction.
        this.client = OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(headersInterceptor)
            .build()

        // The base URL must point to a directory, i.e. end with an empty path segment (Retrofit
        // refuses one that does not)
        val baseUrl = context.getString(R.string.online_services)
        retrofit = Retrofit.Builder()
            .client(this.client)
            .baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
