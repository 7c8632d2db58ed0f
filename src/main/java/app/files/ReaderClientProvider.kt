/*
 * Builds ReaderClient objects wired to a ReaderTransport for a given Context.
 */
package app.files

import android.content.Context
import feedtheme.ReaderClient
import reader.ReaderTransport

class ReaderClientProvider private constructor() : ReaderClient() {

    object Factory {
        @JvmStatic
        fun getInstance(context: Context): ReaderClient {
            val transport = ReaderTransport(context)
            val client = ReaderClient()
            client.transport = transport
            return client
        }
    }

    companion object {

        const val FORMAT_VERSION = 0
    }
}
