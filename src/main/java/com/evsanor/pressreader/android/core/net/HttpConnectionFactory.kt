package com.evsanor.pressreader.android.core.net

import java.net.HttpURLConnection
import java.net.URL

/** Opens the app's plain HTTP connections, such as the reading statistics' JSON posts. */
class HttpConnectionFactory {
    companion object {
        /** A POST connection to the url, ready for a JSON body to be written. */
        @JvmStatic
        fun openPostConnection(url: String): HttpURLConnection =
            (URL(url).openConnection() as HttpURLConnection).apply {
                requestMethod = "POST"
                doOutput = true
                setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            }
    }
}
