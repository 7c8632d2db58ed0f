/*
 * Decodes a named bundled image, scales it to the target width keeping its aspect ratio, and posts
 * it to the bound view.
 */
package app.image

import android.graphics.Bitmap
import com.evsanor.pressreader.android.view.TouchImageView
import resources.ResourceImages

class ResourceImageTask(
	view: TouchImageView?,
	private val resourceId: String,
	private val targetWidth: Int
) : ImageRequest() {
	init {
		target.bindView(view, resourceId, false)
	}

	override fun run() {
		val bitmap = ResourceImages.decode(resourceId) ?: return
		// With a width of zero or less, nothing is posted. For example, 400x300 at width 200 gives
		// 200x150.
		if (targetWidth > 0) {
			val scale = 1f * targetWidth.toFloat() / bitmap.width
			val scaledBmp =
				Bitmap.createScaledBitmap(bitmap, targetWidth, (bitmap.height * scale).toInt(), true)
			target.postBitmap(scaledBmp, false)
		}
	}
}
