package analytics2

import app.core.NetworkUtils
import app.settings3.DeviceIdentity
import analytics5.OfflineAnalyticsHolder
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import dimens.DeviceUtils
import library.MyLibraryItem
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.net.HttpURLConnection
import java.net.URL
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Class responsible for reporting analytics.
 */
class AnalyticsReporter
/**
 * Constructs an AnalyticsReporter with necessary dependencies.
 *
 * @param config The action configuration provider.
 * @param generalInfo The device identity provider.
 * @param serviceManager The ServiceCache for accessing services.
 * @param analyticsRepository The offline analytics repository.
 */
    (
    val config: AnalyticsConfigRepository,
    val generalInfo: DeviceIdentity,
    val serviceManager: ServiceCache,
    val analyticsRepository: OfflineAnalyticsHolder
) {

    val gson: Gson = GsonBuilder().create()

    // Runs for every network change reported, so each reconnect drains whatever payloads were
    // queued while offline.
    init {
        // Subscribe to network to send stored payloads when online
        NetworkUtils.subscribeToNetwork { isConnected ->
            if (isConnected!!) {
                // Retrieve stored payloads, clear them and attempt to send them
                val payloads = analyticsRepository.getOfflinePayloads("KymAnalytics")
                if (payloads.isNotEmpty()) {
                    // Stored payloads are deleted before resending; a payload whose send fails
                    // is stored again.
                    analyticsRepository.deleteOfflinePayloads("KymAnalytics")
                }
                for (payload in payloads) {
                    sendPayload(payload)
                }
            }
        }
    }

    /**
     * Builds the payload to be sent to analytics.
     *
     * @param item The item being reported.
     * @param action The action being performed.
     * @return The constructed Payload object.
     */
    fun buildPayload(item: MyLibraryItem, action: String): Payload {
        val fallbackService: Service? = serviceManager.fallbackService
        // When there is no fallback service this yields the string "null" rather than an empty
        // value.
        val userId = fallbackService?.accountNumber.toString()
        // Any user who is not registered, or has no logon name, is reported as "unregistered".
        val email = if (fallbackService != null && fallbackService.isRegisteredUser) {
            fallbackService.logonName ?: "unregistered"
        } else {
            "unregistered"
        }
        val appVersion = generalInfo.versionName
        val deviceType = if (DeviceUtils.isTablet()) {
            "androidtablet"
        } else {
            "androidphone"
        }
        // Throws if the item has no cid, so callers must only report items that carry one.
        val cid = item.cid!!
        val issueDate = item.issueDate
        val operatingSystem = generalInfo.osVersion

        return Payload(
            action,
            userId,
            email,
            appVersion,
            cid,
            if (issueDate != null) SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate) else "",
            deviceType,
            operatingSystem
        )
    }

    /**
     * Encodes the payload and sends it, or stores it for later when offline.
     *
     * @param payload The payload to be reported.
     */
    fun reportPayload(payload: Payload) {
        val json = gson.toJson(payload)
        // Hex-encode the JSON so it can be passed as a query parameter
        val hex = json.toByteArray(Charsets.UTF_8).joinToString(separator = "", transform = ByteToHex)
        if (NetworkUtils.isNetworkConnected()) {
            sendPayload(hex)
        } else {
            // Offline payloads are stored already hex-encoded, which is why sendPayload takes the
            // encoded string directly.
            analyticsRepository.saveOfflinePayload("KymAnalytics", hex)
        }
    }

    /**
     * Sends the payload to the analytics endpoint.
     *
     * @param payload The payload to be sent.
     */
    fun sendPayload(payload: String) {

        // Build the query string carrying the payload
        val data = "token=YOUR_API_TOKEN&data=" + payload

        // The URL is built from the configuration fetched for each send, and the request runs on
        // the IO scheduler.
        config.loadConfig()
            .map(QueryUrlMapper(data)::invoke)
            .subscribeOn(Schedulers.io())
            .subscribe(RequestSender::invoke, { error ->
                Timber.tag("KymAnalytics")
                Timber.e(error, "Failed to send analytics payload")
                analyticsRepository.saveOfflinePayload("KymAnalytics", payload)
            })
    }

    /**
     * Payload data structure for analytics.
     */
    data class Payload private constructor(
        // Analytics Required Fields
        @field:SerializedName("action") private val action: String,
        @field:SerializedName("timestamp") private val timestamp: String,
        @field:SerializedName("userID") private val userID: String,
        @field:SerializedName("email") private val email: String,
        @field:SerializedName("app_version") private val appVersion: String,
        @field:SerializedName("appID") private val appID: String,

        // Custom Fields
        @field:SerializedName("cid") private val cid: String,
        @field:SerializedName("issue_date") private val issueDate: String,
        @field:SerializedName("device_type") private val deviceType: String,
        @field:SerializedName("OS") private val os: String,
        @field:SerializedName("OS_version") private val osVersion: String,
        @field:SerializedName("page_number") private var pageNumber: String? = null
    ) {

        /**
         * Fills in the fixed fields: the timestamp in whole seconds since the epoch, appID "1" and
         * OS "android".
         */
        constructor(
            action: String,
            userID: String,
            email: String,
            appVersion: String,
            cid: String,
            issueDate: String,
            deviceType: String,
            osVersion: String
        ) : this(
            action,
            (System.currentTimeMillis() / 1000).toString(),
            userID,
            email,
            appVersion,
            "1",
            cid,
            issueDate,
            deviceType,
            "android",
            osVersion
        ) {
        }

        /**
         * pageNumber is the only mutable field and stays null unless set here before
         * serialization.
         */
        fun setPageNumber(pageNumber: String?) {
            this.pageNumber = pageNumber
        }
    }

    private class QueryUrlMapper(private val myData: String) : (KymAnalyticsConfig) -> URL {
        @Throws(Exception::class)
        override fun invoke(config: KymAnalyticsConfig): URL {
            val connector = if (config.trackingUrl.contains('?')) {
                "&"
            } else {
                "?"
            }
            // Appends with "&" when the tracking URL already carries a query, otherwise starts one
            // with "?".
            return URL(config.trackingUrl + connector + this.myData)
        }
    }

    companion object {

        /**
         * Reading responseCode is what performs the request; the connection is disconnected
         * afterwards.
         */
        private val RequestSender: (URL) -> Unit = { url ->
            val connection: HttpURLConnection = url.openConnection() as HttpURLConnection

            try {
                // Log the request and response
                Timber.tag("KymAnalytics")
                Timber.d("Sent request to URL: $url Response Code: ${connection.responseCode}")
            } finally {
                connection.disconnect()
            }
        }
    }
}
