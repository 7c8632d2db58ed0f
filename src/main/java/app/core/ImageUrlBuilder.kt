/*
 * Builds image request URLs by appending query parameters from a Parameters value to a base URL.
 * buildUrlFor takes both the base and the parameters from a ParametersProvider, and buildUrl does
 * the work. buildUrlAndQuery splits that result into path and query string. An empty or null base
 * gives an empty string, or null from buildUrlAndQuery.
 */
package app.core

import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageUrlBuilder {

    /**
     * A fixed US locale keeps the date output independent of the device locale.
     */
    val dateFormat = SimpleDateFormat("yyyyMMdd", Locale.US)

    fun buildUrlFor(provider: ParametersProvider): String {
        val baseUrl = provider.getBaseUrl()
        return if (!baseUrl.isNullOrEmpty()) {
            buildUrl(baseUrl, provider.getParameters())
        } else {
            ""
        }
    }

    /**
     * Parameters are appended only when non-null, in the order cid, v, ver, date, page, width,
     * height, ticket, and Uri.Builder encodes each value. Example: cid a and page 2 on base b give
     * b?cid=a&page=2.
     */
    fun buildUrl(url: String?, parameters: Parameters): String {
        return if (!url.isNullOrEmpty()) {
            return Uri.parse(url).buildUpon().apply {
                // cid
                val cid = parameters.cid
                if (cid != null) {
                    appendQueryParameter("cid", cid)
                }
                // version
                val version = parameters.version
                if (version != null) {
                    appendQueryParameter("v", version.toString())
                }
                // expungeVersion
                val ver = parameters.expungeVersion
                // An expungeVersion of "0" is left out, just as null is.
                if (ver != null && ver != "0") {
                    appendQueryParameter("ver", ver)
                }
                // date
                val date = parameters.date
                // A Date is formatted as yyyyMMdd and takes precedence over dateAsString, which is
                // used only when it is non-empty.
                if (date != null) {
                    appendQueryParameter("date", dateFormat.format(date))
                } else {
                    val dateStr = parameters.dateAsString
                    if (!dateStr.isNullOrEmpty()) {
                        appendQueryParameter("date", dateStr)
                    }
                }
                // page
                val page = parameters.page
                if (page != null) {
                    appendQueryParameter("page", page.toString())
                }
                // width
                val width = parameters.width
                if (width != null) {
                    appendQueryParameter("width", width.toString())
                }
                // height
                val height = parameters.height
                if (height != null) {
                    appendQueryParameter("height", height.toString())
                }
                // ticket
                val ticket = parameters.ticket
                if (ticket != null) {
                    appendQueryParameter("ticket", ticket)
                }
            }.build().toString()
        } else {
            ""
        }
    }

    fun buildUrlAndQuery(url: String?, parameters: Parameters): Pair<String, String>? {
        return if (!url.isNullOrEmpty()) {
            val result = buildUrl(url, parameters)
            // Example: b?cid=a&page=2 splits into (b, ?cid=a&page=2); with no parameters the query
            // part is an empty string.
            val split = result.split('?')
            if (split.size > 1) {
                Pair(split[0], "?" + split[1])
            } else {
                Pair(split[0], "")
            }
        } else {
            null
        }
    }

    data class Parameters(
        val cid: String? = null,
        val page: Int? = null,
        val date: Date? = null,
        val dateAsString: String? = null,
        val version: Int? = null,
        val expungeVersion: String? = null,

        val width: Int? = null,
        val height: Int? = null,

        val ticket: String? = null
    )

    interface ParametersProvider {
        fun getBaseUrl(): String?
        fun getParameters(): Parameters
    }
}
