/*
 * Lets Glide load a PdfImageModel as an InputStream, creating a new PdfImageModelLoader on each
 * build call.
 */
package app.pdf.image

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class PdfImageLoaderFactory : ModelLoaderFactory<PdfImageModel, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfImageModel, InputStream> {
        return PdfImageModelLoader()
    }

    /**
     * The factory keeps nothing to release.
     */
    override fun teardown() {
    }
}
