package app.hotspot2

import logging.Logger2

class HotspotRendererLogger {
    fun logRendererVersion(renderer: ta.b_2.a_2) {
        // Anything other than the two known values logs an unknown-version message instead of
        // failing.
        val message: String = when (renderer) {
            ta.b_2.a_2.LATEST -> "The latest version of the renderer is used."
            ta.b_2.a_2.LEGACY -> "The legacy version of the renderer is used."
            else -> "Unknown version of the renderer is used. Shouldn't happen"
        }
        Logger2.getTagged("HotspotMap")
        Logger2.debug(message)
    }
}
