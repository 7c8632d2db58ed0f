/*
 * Runs a JDK HttpServer on loopback in which /down/ answers 404 and /up/ echoes the request path.
 * Each check builds ImageDecoder.Loader's load data for an ImageSourceThird of URLs, runs its
 * fetcher, and collects either the stream's text or the reported exception. A new server starts
 * before each test and stops after it.
 */
package app.images

import android.app.Application
import com.bumptech.glide.Priority
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import streams.ImageSourceThird
import java.io.InputStream
import java.net.InetSocketAddress

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ImageDecoderTest {
    private lateinit var server: HttpServer
    /**
     * The getter reads the port on each use, since binding to port 0 picks it only at create time.
     */
    private val base get() = "http://127.0.0.1:${server.address.port}"

    @Before
    fun start() {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // A length of -1 sends headers with no body.
        server.createContext("/down/") { it.sendResponseHeaders(404, -1); it.close() }
        server.createContext("/up/") { exchange ->
            val body = "flag:${exchange.requestURI.path}".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
    }

    @After
    fun stop() = server.stop(0)

    private fun load(urls: List<String>): Pair<String?, Exception?> {
        val loader = ImageDecoder.Loader()
        // !! fails the test if the loader gives no load data for the source.
        val data = loader.buildLoadData(ImageSourceThird(urls, "ca"), 64, 64, Options())!!
        var text: String? = null
        var error: Exception? = null
        // The results are read as soon as loadData returns, so the fetcher is expected to call
        // back before then.
        data.fetcher.loadData(Priority.NORMAL, object : DataFetcher.DataCallback<InputStream> {
            override fun onDataReady(stream: InputStream?) {
                // The stream is read inside the callback, before cleanup below releases the
                // fetcher's resources.
                text = stream?.bufferedReader()?.readText()
            }

            override fun onLoadFailed(e: Exception) {
                error = e
            }
        })
        data.fetcher.cleanup()
        return text to error
    }

    @Test
    fun aFailingHostIsSkippedAndTheLoadFailsOnlyWhenAllHostsFail() {
        val (text, error) = load(listOf("$base/down/flags/ca.png", "$base/up/flags/ca.png"))
        assertEquals("flag:/up/flags/ca.png", text)
        // A null error means the 404 from the first URL did not reach onLoadFailed.
        assertEquals(null, error)

        val (none, failure) = load(listOf("$base/down/a.png", "$base/down/b.png"))
        assertEquals(null, none)
        // With every URL failing, onLoadFailed gets an exception and no data arrives.
        assertNotNull(failure)
    }
}
