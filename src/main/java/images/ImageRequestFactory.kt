package images

import app.article2.Article2
import pdf.PdfDocumentController

/**
 * Image requests for article cards: the image as the layout gave it, or scaled to a width.
 */
object ImageRequestFactory {

    @JvmStatic
    fun createRequest(pdfDocument: PdfDocumentController?, image: Article2): String? =
        ImageUrls.galleryImageUrl(pdfDocument, image, image.rect?.width ?: 0)

    @JvmStatic
    fun createScaledRequest(pdfDocument: PdfDocumentController?, image: Article2, width: Int): String? =
        ImageUrls.galleryImageUrl(pdfDocument, image, width)
}
