/*
 * Logs at debug level which Maps SDK renderer is used, once the SDK reports it has initialized.
 */
package app.hotspot2

import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapsSdkInitializedCallback
import logging.Logger2

class HotspotRendererLogger : OnMapsSdkInitializedCallback {
    override fun onMapsSdkInitialized(renderer: MapsInitializer.Renderer) = logRendererVersion(renderer)

    fun logRendererVersion(renderer: MapsInitializer.Renderer) {
        val message: String = when (renderer) {
            MapsInitializer.Renderer.LATEST -> "The latest version of the renderer is used."
            MapsInitializer.Renderer.LEGACY -> "The legacy version of the renderer is used."
            else -> "Unknown version of the renderer is used. Shouldn't happen"
        }
        Logger2.getTagged("HotspotMap")
        Logger2.debug(message)
    }
}
