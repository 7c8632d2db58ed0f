/*
 * Runs the inherited PDF thumbnail work, then posts the given callback to the main-thread handler
 * after that work returns.
 */
package app.image

import android.widget.ImageView
import app.activity.odyssey.PdfDocument
import library.MyLibraryItem
import app.radio2.ViewActionRunnable
import util.HandlerUtils

class PdfPageTask(
	pdf: PdfDocument,
	view: ImageView?,
	key: MyLibraryItem,
	page: Int,
	maxDim: Int,
	private val postExecute: ViewActionRunnable
) : PdfThumbnailRequest(pdf, view, key, page, maxDim) {
	override fun run() {
		super.run()
		HandlerUtils.init()
		HandlerUtils.mainHandler.post(postExecute)
	}
}
