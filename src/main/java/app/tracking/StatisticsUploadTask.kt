/*
 * Posts one reading session as JSON from the common thread pool. It stamps the session with the
 * current time and UTC offset, builds the body from its events and shared static blocks, then
 * picks a service, gets an auth token and chooses an endpoint by session type. A session that
 * cannot be sent, a missing token or a missing URL ends the run without sending, and network
 * errors are only logged, so a failed session is not queued again.
 */
package app.tracking

import analytics4.ReadingSession
import android.net.Uri
import android.text.TextUtils
import app.core.ThreadPool
import app.di.AppComponent3
import app.download2.ResourceItem
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.HttpConnectionFactory
import java.io.IOException
import java.io.OutputStreamWriter
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.ProtocolException
import java.util.Calendar
import java.util.concurrent.TimeUnit
import logging.Logger2

class StatisticsUploadTask(private val sender: StatisticsSender, private val entity: ReadingSession): ThreadPool.CancellableTask() {

    override fun run() {
        // Checked again because the task runs later than StatisticsSender queued it.
        if (!entity.canSend())
            return
        // Local offset from UTC in minutes, with the sign inverted
        val tz = Calendar.getInstance().timeZone
        // Example: UTC+2 with one hour of DST gives 180 minutes, written as "-180". DST savings
        // are added only while summer time is in effect.
        entity.userTimeOffset = (-TimeUnit.MINUTES.convert(
            tz.getOffset(System.currentTimeMillis()).toLong(),
            TimeUnit.MILLISECONDS
        )).toString()
        entity.userCurrentTime = entity.timestampFormat.format(System.currentTimeMillis())

        // Every event is serialized in list order; the session's list is not cleared here.
        val framesOrEvents = JsonArray()
        entity.events.forEach {
            framesOrEvents.add(it.toJson())
        }
        val sessionObject = JsonObject()
        sessionObject.addProperty("userCurrentTime", entity.userCurrentTime)
        sessionObject.addProperty("userTimeOffset", entity.userTimeOffset)
        sessionObject.addProperty("view", entity.name)
        // Book sessions send their entries under "events", all other views under "frames".
        if (entity.name == "Book") {
            sessionObject.add("events", framesOrEvents)
        } else {
            sessionObject.add("frames", framesOrEvents)
        }
        sessionObject.add("device", ReadingSession.pagesJson)
        sessionObject.add("os", ReadingSession.articlesJson)
        sessionObject.add("application", ReadingSession.issuesJson)
        sessionObject.add("session", ReadingSession.eventsJson)

        val content = sessionObject.toString()

        if (TextUtils.isEmpty(content))
            return

        val appComponent = AppComponent3.current()
        val mgr = appComponent.serviceManager
        val services: Map<String, Service?> = mgr.servicesByName
        // With no services the service is null; with useAllServices the first map entry is used,
        // otherwise the service named by the default name.
        var service = if (services.size == 0) null
            else if (mgr.appConfiguration.serviceSettings.useAllServices) services.values.first()
            else mgr.getServiceByName(mgr.generalInfo.defaultName)

        var token: String? = null
        try {
            // A failed lookup is logged and leaves the token null, which ends the run below.
            token = AuthService.getToken(service)
        } catch (e: AuthService.TokenRetrievalException) {
            Logger2.d(e)
        }

        if (TextUtils.isEmpty(token))
            return

        var url: String? = null

        // Type 4 posts to the batch collector at the first queued book-events base URL, with the
        // URL-encoded token as a query parameter; other types use the online-view URL for
        // ReadArticles/Add.
        if (entity.type == 4) {
            val baseUrl = ResourceItem.BOOK_EVENTS.firstQueued()
            url = if (TextUtils.isEmpty(baseUrl)) null else
                baseUrl + "v1/collect/batch/?accessToken=" + Uri.encode(token)
        } else {
            url = ResourceItem.ONLINE_VIEW.buildViewUrl(service, token, "ReadArticles/Add")
        }

        if (TextUtils.isEmpty(url))
            return

        var conn: HttpURLConnection? = null
        try {
            // The non-null assertion holds because an empty or null URL returned above.
            conn = HttpConnectionFactory.openPostConnection(url!!)
            OutputStreamWriter(conn.outputStream, "UTF-8").use {
                it.write(content)
            }

            // Reading the response code makes the request complete before disconnecting; its value
            // is ignored.
            conn.responseCode
            conn.disconnect()
        } catch (e: MalformedURLException) {
            Logger2.d(e)
            conn?.disconnect()
        }
        catch (e: ProtocolException) {
            Logger2.d(e)
            conn?.disconnect()
        }
        catch (e: IOException) {
            Logger2.d(e)
            conn?.disconnect()
        }
        catch (th: Throwable) {
            conn?.disconnect()
            throw th
        }
    }
}
