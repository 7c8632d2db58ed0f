/*
 * Gives Glide a new PdfImageModelLoader for PdfLoadKey models on each build call. teardown has
 * nothing to release.
 */
package app.pdf

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.io.InputStream

class PdfImageModelLoaderFactory : ModelLoaderFactory<PdfLoadKey, InputStream> {
    override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<PdfLoadKey, InputStream> {
        return PdfImageModelLoader()
    }

    override fun teardown() {
    }

}
