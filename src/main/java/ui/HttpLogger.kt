/*
 * Sends OkHttp logging interceptor messages to Logger2 and sets the "HTTP" tag before each one.
 */
package ui

import okhttp3.logging.HttpLoggingInterceptor
import logging.Logger2

class HttpLogger : HttpLoggingInterceptor.Logger {
    override fun log(message: String) {
        Logger2.tag("HTTP")
        Logger2.print(message)
    }
}
