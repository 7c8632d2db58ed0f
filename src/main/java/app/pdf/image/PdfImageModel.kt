package app.pdf.image

import articles.ArticleImage
import pdf.PdfDocumentController

/**
 * Pairs an image with the controller of the document it comes from, giving PdfPageFetcher both.
 */
class PdfImageModel(
    val pdfDocumentController: PdfDocumentController,
    val image: ArticleImage
)
