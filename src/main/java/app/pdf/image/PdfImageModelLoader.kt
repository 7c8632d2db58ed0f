package app.pdf.image

import d8.q_2
import x7.h_2
import java.io.InputStream

class PdfImageModelLoader : q_2<PdfImageModel, InputStream> {

    override fun a(
        model: PdfImageModel, width: Int, height: Int, options: h_2
    ): q_2.a_2<InputStream> {
        // The cache key depends only on the image id, so the same image requested at another size
        // shares that key.
        return q_2.a_2(s8.b_2(model.image.id), PdfPageFetcher(model, width, height))

    }

    /**
     * Accepts every model, so no other loader for this type is consulted.
     */
    override fun b(pdfImageLoaderModel: PdfImageModel): Boolean {
        return true
    }

}
