package ui

import httplog.HttpLogging
import logging.Logger2

class HttpLogger : HttpLogging.Logger {
    override fun log(message: String) {
        Logger2.tag("HTTP")
        Logger2.print(message)
    }
}
