package com.evsanor.pressreader.android.core.dalravan.presentation

import android.graphics.drawable.PictureDrawable
import android.widget.ImageView
import coil.ImageLoader
import coil.decode.DecodeResult
import coil.decode.Decoder
import coil.decode.ImageSource
import coil.fetch.SourceResult
import coil.load
import coil.request.Options
import com.caverock.androidsvg.SVG

/** Shows the SVG image at the url (the co-branding logo) in this view, once it is loaded. */
fun ImageView.loadSvg(url: String) {
    load(url) {
        decoderFactory(SvgDecoder.Factory())
    }
}

/** Reads the fetched SVG text (AndroidSVG) into a picture drawable of the image's own size. */
class SvgDecoder(private val source: ImageSource) : Decoder {
    override suspend fun decode(): DecodeResult {
        val svg = source.source().inputStream().use { SVG.getFromInputStream(it) }
        return DecodeResult(PictureDrawable(svg.renderToPicture()), false)
    }

    class Factory : Decoder.Factory {
        override fun create(result: SourceResult, options: Options, imageLoader: ImageLoader): Decoder =
            SvgDecoder(result.source)
    }
}
