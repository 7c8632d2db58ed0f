/*
 * Runs one update pass over the registered resource items when it is subscribed as an RxJava
 * Completable, and holds the registry lock for the whole pass. It first loads the base URLs, whose
 * result decides between network downloads and bundled assets. Outside test mode it also fetches
 * thumbnail URLs for the current service. Then each always-on item that is out of date or not
 * downloaded tries its queued URLs in order until one yields a zip that unpacks into the item's
 * directory, and that version is recorded in the downloader's preferences. Errors are only logged,
 * and the emitter completes in every case.
 */
package app.download2

import android.text.TextUtils
import app.api.BaseUrlLoader
import app.api.ImageUrlRepository
import app.core.StorageUtils
import util.HandlerUtils
import logging.Logger2
import util.IoUtils
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

class ResourceUrlDownloadSubscriber(private val downloader: ResourceUrlDownloader, private val useTestUrls: Boolean) :
    io.reactivex.CompletableOnSubscribe {

    /**
     * Holding ResourceItem.REGISTRY's monitor keeps other code that synchronizes on it out for the
     * whole pass. Any Throwable is logged and onComplete still runs in finally, so subscribers of
     * this source never get onError.
     */
    override fun subscribe(subscriber: io.reactivex.CompletableEmitter) {
        synchronized(ResourceItem.REGISTRY) {
            try {
                downloadResources(subscriber)
            } catch (registryException: Throwable) {
                Logger2.getTagged("ResourceUrlDownloader")
                Logger2.error(registryException)
            } finally {
                subscriber.onComplete()
            }
        }
    }

    /**
     * Parses one version token. Null gives 0, and a non-numeric token such as "2a" is logged and
     * also gives 0, so a malformed part compares as zero.
     */
    private fun toInt(s: String?): Int {
        return try {
            s?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            Logger2.warning(e)
            0
        }

    }

    private fun downloadResources(subscriber: io.reactivex.CompletableEmitter) {
        // This check, the one after the slow network calls and the one for each item let a
        // disposed subscription stop early. A zip that is already being copied or unpacked still
        // finishes.
        if (subscriber.isDisposed) return

        // An exception here counts as false, which sends every download below to the bundled
        // assets instead of the network.
        val isKeyResourceUpdateAvailable = try {
            BaseUrlLoader.loadBaseUrls(downloader.context, useTestUrls)
        } catch (internetExceptionWrapper: Throwable) {
            Logger2.error(internetExceptionWrapper)
            false
        }

        // The thumbnail result is discarded, and blockingGet waits on the current (io) thread. A
        // failure is only logged and does not stop the resource pass.
        try {
            if (!useTestUrls) {
                val service = downloader.serviceManager.currentService
                if (service != null) {
                    ImageUrlRepository.getThumbnailUrls(service).blockingGet()
                }
            }
        } catch (thumbnailInfoReadExceptionWrapper: Throwable) {
            Logger2.error(thumbnailInfoReadExceptionWrapper)
        }

        if (subscriber.isDisposed) return

        for (item in ResourceItem.REGISTRY.values) {
            if (subscriber.isDisposed) break
            // Items that are not always-on are never updated by this pass.
            if (!item.isAlwaysOn) continue

            var updateThisResource = false

            // Compare the dot-separated version parts numerically
            if (!item.url.equals(item.label, ignoreCase = true)) {
                val urlTokenArray = item.url.split("\\.".toRegex()).toTypedArray()
                val labelTokenArray = item.label.split("\\.".toRegex()).toTypedArray()
                // Parts are compared left to right, and the first unequal pair decides; missing or
                // empty parts count as 0. Example: url "1.2" against label "1.10" gives 1 vs 1,
                // then 2 < 10, so the item updates. "1.2" against "1.2.0" are equal throughout, so
                // no update comes from the version alone. A url part greater than the label part
                // means no update.
                for (tokenIndex in 0 until Math.max(urlTokenArray.size, labelTokenArray.size)) {
                    val urlPart = if (tokenIndex < urlTokenArray.size && !TextUtils.isEmpty(urlTokenArray[tokenIndex])) toInt(urlTokenArray[tokenIndex]) else 0
                    val labelPart = if (tokenIndex < labelTokenArray.size && !TextUtils.isEmpty(labelTokenArray[tokenIndex])) toInt(labelTokenArray[tokenIndex]) else 0

                    if (urlPart != labelPart) {
                        updateThisResource = urlPart < labelPart
                        break
                    }

                }
            }

            // A resource that is not downloaded is fetched even when the versions match.
            if (updateThisResource || !item.isDownloaded) {
                // The queue is copied under its own lock, so the slow downloads below iterate a
                // snapshot and other code holding that lock can still change the queue.
                val downloadQueue = synchronized(item.queue) { ArrayList(item.queue) }
                for (downloadUrl in downloadQueue) {
                    if (TextUtils.isEmpty(downloadUrl)) continue

                    var resourceInputStream: InputStream? = null
                    var resourceHttpConnection: HttpURLConnection? = null
                    var resourceHttpUrlResponseCode = 0
                    // Network path. If opening the connection throws, the code stays 0. Any code
                    // other than 200 disconnects the connection and moves on to the next queued
                    // URL.
                    if (isKeyResourceUpdateAvailable) {
                        try {
                            resourceHttpConnection = URL(downloadUrl).openConnection() as HttpURLConnection
                            resourceHttpUrlResponseCode = resourceHttpConnection.responseCode
                        } catch (responseException: Throwable) {
                            Logger2.error(responseException)
                        }
                        if (resourceHttpUrlResponseCode != HttpURLConnection.HTTP_OK) resourceHttpConnection?.disconnect()
                    } else {
                        // Asset path. Only the file name of the URL's path is used. A URL whose
                        // path ends in /v3/dialogs.zip opens the asset "resources/dialogs.zip",
                        // and a missing asset is only a warning.
                        val localFile = File(URL(downloadUrl).file)
                        try {
                            resourceInputStream = downloader.context.assets.open("resources/" + localFile.name)
                        } catch (localResourceNotFoundException: FileNotFoundException) {
                            Logger2.warning("Unable to find $localFile")
                        } catch (localResourceReadException: Throwable) {
                            Logger2.error(localResourceReadException)
                        }

                    }

                    // Only a 200 connection or an opened asset stream goes on to the copy.
                    // Otherwise the loop tries the next queued URL.
                    if (resourceHttpUrlResponseCode == HttpURLConnection.HTTP_OK || resourceInputStream != null) {
                        val tempZipFile = File.createTempFile(item.name, "zip", StorageUtils.getSubDirectory("temp"))
                        try {
                            if (resourceHttpConnection != null) {
                                val chunkedInputSteram = resourceHttpConnection.inputStream
                                try {
                                    IoUtils.copyToFile(chunkedInputSteram, tempZipFile.absolutePath)
                                } finally {
                                    IoUtils.closeQuietly(chunkedInputSteram)
                                    resourceHttpConnection.disconnect()
                                }
                            } else {
                                IoUtils.copyToFile(resourceInputStream, tempZipFile.absolutePath)
                            }
                            // A failure in the copy or the unzip is logged, and `continue` moves
                            // to the next URL without recording a version. The finally block still
                            // closes the asset stream and deletes the temp file on both success
                            // and failure.
                            IoUtils.unzip(tempZipFile, item.directory, ArrayList())
                        } catch (downloadException: Throwable) {
                            Logger2.error(downloadException)
                            continue
                        } finally {
                            IoUtils.closeQuietly(resourceInputStream)
                            tempZipFile.delete()
                        }

                        // After these two resources are unpacked, a CacheClearer is posted to the
                        // main thread. HandlerUtils.init() is called before mainHandler is used.
                        if ("online-view-files" == item.name || "dialogs" == item.name) {
                            HandlerUtils.init()
                            HandlerUtils.mainHandler.post(CacheClearer())
                        }

                        // Setting url to the label and saving it under the item's name marks this
                        // version as installed, so the next comparison finds them equal. `break`
                        // stops trying further URLs for this item.
                        item.url = item.label
                        downloader.preferences.edit().putString(item.name, item.url).apply()
                        break
                    }
                }
            }
        }
    }
}
