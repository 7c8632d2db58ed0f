package di.providers

import android.content.Context
import app.network3.OnlineServicesApi
import com.google.gson.Gson
import app.settings3.DeviceIdentity
import tt.c_2
import tt.e_2

class ServiceInfoFactory(
    private val module: AppModule,
    private val contextProvider: e_2<Context>,
    private val generalInfoProvider: e_2<DeviceIdentity>,
    private val gsonProvider: e_2<Gson>
): c_2 {
    /**
     * Each call builds a new OnlineServicesApi, resolving context, device identity and Gson from
     * their providers at call time, not at construction.
     */
    override fun get(): Any {
        val context = contextProvider.get()
        val generalInfo = generalInfoProvider.get()
        val gson = gsonProvider.get()
        return OnlineServicesApi(context, gson, generalInfo)
    }
}
