/*
 * Loads a store issue thumbnail into an OrderImageView. run waits about 100 ms in 5 ms steps,
 * stopping once the request turns inactive. It then calls fetchBitmap, which reads an RGB_565
 * bitmap from a disk cache keyed by the query string's hash. Otherwise it downloads from the base
 * URL of the service that params finds. isActive is rechecked between steps so a cancelled request
 * stops early.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import app.api.ImageUrlRepository
import app.di.AppComponent3 as AppComponent
import com.evsanor.pressreader.android.view.OrderImageView
import app.core.StorageUtils
import util.IoUtils
import java.io.File
import java.io.FileInputStream
import java.lang.ref.WeakReference

class StoreThumbnailTask(
	view: OrderImageView,
	val params: IssueThumbnailParams
) : ImageRequest() {
	var loaded = false

	init {
		target.placeholderRef = WeakReference(null)
		target.bindView(view, params.buildQueryString(), params.cacheEnabled)
	}

	fun fetchBitmap(): Bitmap? {
		if (!isActive)
			return null

		val urlHash = ImageLoaderManager.hashUrl(params.buildQueryString())
		// Cache files are spread over subdirectories named by the hash's first character.
		val cacheDir = StorageUtils.getSubDirectory("store_thumbnail/" + urlHash[0])
		val cacheFile = File(cacheDir, urlHash)
		var bmp: Bitmap? = null
		if (cacheFile.exists() && cacheFile.length() > 0) {
			var stream: FileInputStream? = null
			try {
				stream = FileInputStream(cacheFile)
				if (isActive) {
					val options = BitmapFactory.Options()
					options.inPreferredConfig = Bitmap.Config.RGB_565
					bmp = BitmapFactory.decodeFile(cacheFile.absolutePath, options)
				}
			} catch (e: Exception) {
				timber.log.Timber.e(e)
			} finally {
				IoUtils.closeQuietly(stream)
			}
		}
		if (!isActive)
			return null
		if (bmp == null) {
			val service = params.findService()
			// With no service or an empty base URL, nothing is downloaded and null is returned.
			val baseUrl = service?.let { ImageUrlRepository.getThumbnailUrls(it).blockingGet() }
			if (TextUtils.isEmpty(baseUrl))
				return null
			if (!isActive)
				return null
			bmp = loadBitmap(service, cacheFile, StringBuilder().apply {
				append(baseUrl)
				append(params.buildQueryString())
			}.toString())
		}

		if (bmp != null && isActive) {
			val newspaper = params.newspaper
			// Page size is stored only when a dimension is unknown (zero or less), taken from the
			// bitmap.
			if (newspaper.pageWidth <= 0 || newspaper.pageHeight <= 0) {
				newspaper.pageWidth = bmp.width
				params.newspaper.pageHeight = bmp.height
				AppComponent.current().getBookDb().update(params.newspaper)
			}
			if (isActive)
				return bmp
		}
		return null
	}

	override fun run() {
		if (!isActive)
			return
		// Issues without a date are never loaded.
		if (params.newspaper.date == null)
			return
		try {
			// Wait about 100 ms before loading, giving up as soon as the request is no longer active
			var waited = 0
			while (waited < 100) {
				try {
					Thread.sleep(5)
				} catch (e: InterruptedException) {
					timber.log.Timber.e(e)
					return
				}
				if (!isActive)
					return
				waited += 5
			}
			if (isActive) {
				val bmp = fetchBitmap()
				if (bmp != null && isActive) {
					if (isActive) {
						target.postBitmap(bmp, false)
						loaded = true
					}
				}
			}
		} catch (e: Exception) {
			timber.log.Timber.e(e)
		} finally {
			// With caching off, a load that produced nothing posts null with true, but only while
			// still active.
			if (!loaded && !params.cacheEnabled && isActive)
				target.postBitmap(null, true)
		}
	}
}
