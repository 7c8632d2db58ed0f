package app.pdf

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

/**
 * Glide caches results by pdfSource and fit-height, so keys that differ only in size share one cache key.
 */
class PdfImageModelLoader : ModelLoader<PdfLoadKey, InputStream> {

    override fun buildLoadData(
        model: PdfLoadKey,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream>? =
        ModelLoader.LoadData(ObjectKey(model.pdfSource.toString() + model.fitHeight), PdfStreamFetcher(model, width, height))

    /**
     * Accepts every PdfLoadKey without inspection.
     */
    override fun handles(pdfImageLoaderModel: PdfLoadKey): Boolean = true
}
