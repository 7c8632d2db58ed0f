/*
 * Pairs a PDF document controller with the Article2 image Glide loads.
 */
package app.pdf.image

import app.article2.Article2
import pdf.PdfDocumentController

class PdfImageModel(
    @JvmField val pdfDocumentController: PdfDocumentController,
    @JvmField val image: Article2
)
