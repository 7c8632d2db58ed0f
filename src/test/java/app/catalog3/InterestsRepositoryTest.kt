/*
 * Runs InterestsRepository against a local HTTP server that answers every topics search with the
 * same two topics and records each query string. Setup gives a fresh AppComponent3 and
 * NetworkUtils the application context and a device identity, then starts the server on a free
 * port; after each test the server stops. The test checks the parsed page, and that the offset of
 * the next request grows by the number of topics the last page returned.
 */
package app.catalog3

import android.app.Application
import app.api.ResponseCache
import app.core.NetworkUtils
import app.di.AppComponent3
import app.settings3.DeviceIdentity
import com.evsanor.pressreader.android.core.Service
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class InterestsRepositoryTest {
    private lateinit var server: HttpServer
    private val queries = mutableListOf<String>()

    @Before
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        object : AppComponent3() {}.apply {
            appContext = context
            deviceIdentity = DeviceIdentity(context)
        }
        NetworkUtils.appContext = context
        // Port 0 lets the system pick a free port, which is read back later through
        // server.address.port.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/v1/topics/search") { exchange ->
            queries.add(exchange.requestURI.query)
            val body = """[{"id":7,"name":"Cycling","imageId":"c7"},{"id":9,"name":"Cyber security"}]""".toByteArray()
            exchange.responseHeaders.set("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            // The use block closes the response body after the write, which ends the exchange.
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    @Test
    fun aPageOfInterestsIsAskedForTheQueryAndTheOffsetMovesByTheNewOnes() {
        val service = Service().apply {
            activationNumber = "interests-test"
            // Points the service at the local server, so the repository's requests reach the
            // handler above.
            onlineViewUrl = "http://127.0.0.1:${server.address.port}/"
        }
        // Caches a token for the service's activation number. The recorded queries carry an
        // accessToken parameter, which the assertion below cuts off.
        ResponseCache.CACHE.put("interests-test", null, "token")
        val repository = InterestsRepository(service).apply { query = "cy" }

        val first = repository.searchInterests().blockingGet()
        assertEquals(listOf(7, 9), first.map { it.id })
        assertEquals("Cycling", first[0].name)
        assertEquals("c7", first[0].imageId)

        // The next page is asked from past the two new ones.
        repository.searchInterests().blockingGet()
        // The first page is asked from offset 0 and the second from offset 2, both with limit 150.
        // Everything from &accessToken on is dropped before comparing.
        assertEquals(listOf("q=cy&offset=0&limit=150", "q=cy&offset=2&limit=150"), queries.map { it.substringBefore("&accessToken") })
    }
}
