/*
 * Keys each PDF image by its id and fetches it through a PdfPageFetcher sized to the requested
 * width and height.
 */
package app.pdf.image

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.io.InputStream

class PdfImageModelLoader : ModelLoader<PdfImageModel, InputStream> {

    override fun buildLoadData(
        model: PdfImageModel, width: Int, height: Int, options: Options
    ): ModelLoader.LoadData<InputStream> {
        // Only the image id forms the key, so models with equal ids match.
        return ModelLoader.LoadData(ObjectKey(model.image.id), PdfPageFetcher(model, width, height))

    }

    /**
     * Accepts every model.
     */
    override fun handles(pdfImageLoaderModel: PdfImageModel): Boolean {
        return true
    }

}
