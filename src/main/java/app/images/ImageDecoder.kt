/*
 * Serves ImageSourceThird models to Glide as input streams. Loader pairs a cache key with a
 * HostsFetcher. HostsFetcher tries the model's URLs in order, one HttpUrlFetcher at a time, and
 * moves to the next host after a failure or a null stream. It reports the last error once the list
 * ends, and cleanup and cancel act on the fetcher it currently holds.
 */
package app.images

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.data.DataFetcher
import com.bumptech.glide.load.data.HttpUrlFetcher
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import com.bumptech.glide.signature.ObjectKey
import streams.ImageSourceThird
import java.io.InputStream

/**
 * Glide loader of ImageSourceThird images: fetches the image from its hosts in order and hands on
 * the first answer; the load fails only when every host failed.
 */
class ImageDecoder : ModelLoaderFactory<ImageSourceThird, InputStream> {

    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<ImageSourceThird, InputStream> = Loader()

    override fun teardown() {}

    class Loader : ModelLoader<ImageSourceThird, InputStream> {
        /**
         * The load's key comes from model.key alone; the urls do not enter it.
         */
        override fun buildLoadData(model: ImageSourceThird, width: Int, height: Int, options: Options) =
            ModelLoader.LoadData(ObjectKey(model.key), HostsFetcher(model.urls))

        override fun handles(model: ImageSourceThird): Boolean = true
    }

    /** Tries each URL with Glide's own HTTP fetcher until one gives the data. */
    class HostsFetcher(private val urls: List<String>) : DataFetcher<InputStream> {
        private var current: HttpUrlFetcher? = null
        @Volatile
        private var cancelled = false

        override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in InputStream>) {
            fetch(0, priority, callback, null)
        }

        /**
         * Each failure or null stream calls fetch again with index + 1. For example, with two URLs
         * that both fail, index 2 reports the second error.
         */
        private fun fetch(index: Int, priority: Priority, callback: DataFetcher.DataCallback<in InputStream>, lastError: Exception?) {
            // After cancel, no further host is tried and the callback hears nothing more.
            if (cancelled) return
            if (index >= urls.size) {
                // An empty url list leaves lastError null, so a new IllegalStateException is
                // reported instead.
                callback.onLoadFailed(lastError ?: IllegalStateException("No image host to load from"))
                return
            }
            val fetcher = HttpUrlFetcher(GlideUrl(urls[index]), TIMEOUT_MS)
            // The previous host's fetcher is cleaned up before it is replaced, so only the newest
            // one is left open.
            current?.cleanup()
            current = fetcher
            fetcher.loadData(priority, object : DataFetcher.DataCallback<InputStream> {
                override fun onDataReady(data: InputStream?) {
                    if (data != null) callback.onDataReady(data)
                    else fetch(index + 1, priority, callback, lastError)
                }

                override fun onLoadFailed(e: Exception) {
                    fetch(index + 1, priority, callback, e)
                }
            })
        }

        override fun cleanup() {
            current?.cleanup()
        }

        override fun cancel() {
            cancelled = true
            current?.cancel()
        }

        override fun getDataClass(): Class<InputStream> = InputStream::class.java

        override fun getDataSource(): DataSource = DataSource.REMOTE
    }

    companion object {
        private const val TIMEOUT_MS = 2500
    }
}
