/*
 * Loads a radio logo for an ImageView. It decodes a cache file named by the key's hash, or calls
 * loadBitmap when that file is missing, empty or undecodable. It then posts the bitmap and
 * callback.
 */
package app.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.widget.ImageView
import app.core.StorageUtils
import java.io.File
import util.HandlerUtils

class RadioLogoTask(
	view: ImageView,
	private val cacheKey: String,
	private val postExecute: Runnable
) : ImageRequest() {
	init {
		target.bindView(view, cacheKey, true)
	}

	override fun run() {
		if (!target.isViewValid)
			return

		val urlHash = ImageLoaderManager.hashUrl(cacheKey)
		val cacheFile = File(StorageUtils.getSubDirectory("radio"), urlHash)
		var bitmap: Bitmap? = null
		if (cacheFile.exists() && cacheFile.length() > 0)
			bitmap = BitmapFactory.decodeFile(cacheFile.absolutePath)
		if (bitmap == null)
			bitmap = loadBitmap(null, cacheFile, cacheKey)
		// The callback runs only when a bitmap exists and the view is still valid.
		if (target.isViewValid && bitmap != null) {
			target.postBitmap(bitmap, false)
			HandlerUtils.init()
			HandlerUtils.mainHandler.post(postExecute)
		}
	}
}
