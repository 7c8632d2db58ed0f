package app.network3

import okhttp3.OkHttpClient
import retrofit2.Retrofit

abstract class RetrofitApi {

    lateinit var client: OkHttpClient
    lateinit var retrofit: Retrofit

    /**
     * Throws IllegalArgumentException for a non-interface or for any generic interface in the
     * hierarchy.
     */
    fun <T> createService(clazz: Class<T>): T {
        // Retrofit checks the declaration (an interface, with no type parameters in its hierarchy)
        // and dispatches the proxy's calls against this retrofit instance.
        return retrofit.create(clazz)
    }
}
