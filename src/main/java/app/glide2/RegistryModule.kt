/*
 * Supplies Glide's registry during component registration with three pairings, each of a model
 * type, the InputStream data type and a factory or decoder object. The pairings cover PDF image
 * models, PDF load keys and ImageSourceThird sources, so all three model types are tied to
 * InputStream data.
 */
package app.glide2

import android.content.Context
import app.images.ImageDecoder
import app.pdf.PdfImageModelLoaderFactory
import app.pdf.PdfLoadKey
import app.pdf.image.PdfImageLoaderFactory
import app.pdf.image.PdfImageModel
import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import java.io.InputStream
import streams.ImageSourceThird

class RegistryModule : n8.c_2() {
    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.a(PdfImageModel::class.java, InputStream::class.java, PdfImageLoaderFactory())
        registry.a(PdfLoadKey::class.java, InputStream::class.java, PdfImageModelLoaderFactory())
        registry.a(ImageSourceThird::class.java, InputStream::class.java, ImageDecoder())
    }

}
