package com.evsanor.pressreader.android.core.dalravan.presentation

import android.widget.ImageView
import coil.decode.SvgDecoder
import coil.load

/** Shows the SVG image at the url (the co-branding logo) in this view, once it is loaded. */
fun ImageView.loadSvg(url: String) {
    load(url) {
        decoderFactory(SvgDecoder.Factory())
    }
}
