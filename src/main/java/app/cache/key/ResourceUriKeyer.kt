package app.cache.key

import android.content.ContentResolver
import android.content.res.Configuration
import android.net.Uri
import coil.key.Keyer
import coil.request.Options

/**
 * Builds cache keys from Uri data; only android.resource URIs get a theme suffix, so other URIs
 * keep their plain string form.
 */
class ResourceUriKeyer : Keyer<Any> {

    override fun key(data: Any, options: Options): String {
        // Any other data type fails here with ClassCastException.
        val uri = data as Uri
        return if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
            // The night-mode bits are part of the key, so a resource resolved for one theme
            // is not reused after the theme changes.
            val extra = options.context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            "${uri}-${extra}"
        } else {
            uri.toString()
        }
    }
}
