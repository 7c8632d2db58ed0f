package app.pdf.image

import d8.q_2
import d8.r_2
import d8.u_2
import java.io.InputStream

class PdfImageLoaderFactory : r_2<PdfImageModel, InputStream> {
    /**
     * Builds a new loader for each call and ignores multiFactory, because the loader needs no
     * other loaders.
     */
    override fun a(multiFactory: u_2): q_2<PdfImageModel, InputStream> {
        return PdfImageModelLoader()
    }

}
