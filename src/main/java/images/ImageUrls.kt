package images

import android.text.TextUtils
import app.article2.Article2
import pdf.PdfDocumentController

/**
 * Addresses of article images at a given size.
 */
object ImageUrls {

    /**
     * The image's address on the image server, asked for at the given width; null when the image
     * has no address (no active service and no region key).
     */
    @JvmStatic
    fun galleryImageUrl(pdfDocument: PdfDocumentController?, image: Article2, width: Int): String? {
        val url = image.getUrl()
        if (TextUtils.isEmpty(url)) return null
        if (width <= 0) return url
        return url + (if (url.contains('?')) "&" else "?") + "width=" + width
    }
}
