/*
 * Owns the network dependencies shared by XML service requests: the host resolver, connectivity
 * holder, server config, app info, push id, locale and package name. It also builds one
 * OkHttpClient. On creation it checks that a TLS SSLContext exists, and if not it asks Play
 * services' ProviderInstaller to install a security provider. sendRequest wraps an
 * XmlRequestCallable, which reads these fields, in a Single that runs on the IO scheduler.
 */
package app.network.client

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import android.content.Context
import app.activation.ActivationRequest
import app.activation.DqResponse
import app.network.ConnectivityHolder
import app.task.AppInfo
import app.task.TaskController
import com.google.android.gms.security.ProviderInstaller
import ui.HttpLogger
import java.security.NoSuchAlgorithmException
import java.util.Locale
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import timber.log.Timber

class ServiceClient(context: Context, val prHostResolver: TaskController, val networkManager: ConnectivityHolder,
                    val serviceMapper: ServerConfig, val generalInfo: AppInfo, val pushId: String, val locale: Locale,
                    val packageName: String, fileLogger: HttpLogger) {

    /**
     * All three timeouts are 30 seconds, and request lines and response statuses are logged through the file logger.
     */
    val httpClient = OkHttpClient.Builder()
            .connectTimeout(30000, TimeUnit.MILLISECONDS)
            .readTimeout(30000, TimeUnit.MILLISECONDS)
            .writeTimeout(30000, TimeUnit.MILLISECONDS)
            .also { builder ->
                HttpLoggingInterceptor(fileLogger).apply {
                    // BASIC logs each request line and response status with size and timing, but
                    // no headers or bodies.
                    level = HttpLoggingInterceptor.Level.BASIC
                }.also {
                    builder.addInterceptor(it)
                }
            }.build()

    init {
        try {
            // Only a NoSuchAlgorithmException triggers the provider install; failures of the
            // install itself are logged and otherwise ignored.
            SSLContext.getInstance("TLS")
        } catch (e: NoSuchAlgorithmException) {
            Timber.d(e)
            try {
                ProviderInstaller.installIfNeeded(context)
            } catch (ie: Exception) {
                // Timber.tag applies only to the next log call, which is the one on the following
                // line.
                Timber.tag("ProvideInstaller")
                Timber.d(ie)
            }
        }
    }

    companion object {
        internal fun sendRequest(client: ServiceClient, request: ActivationRequest): Single<DqResponse> {
            // fromCallable defers the blocking call until subscription, and subscribeOn moves it
            // to an IO thread. The null serviceUrl makes the callable pick the URL from the
            // activation or the server config.
            return Single.fromCallable(XmlRequestCallable(client, request, null)).subscribeOn(Schedulers.io())
        }
    }
}
