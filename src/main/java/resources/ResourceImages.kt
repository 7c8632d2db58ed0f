package resources

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.api.HttpRequestHelper
import app.core.StorageUtils
import app.image.ImageLoaderManager
import java.io.File

/**
 * The images of a page's rich media gallery, by their links: each is kept in the "gallery" cache
 * directory under the hash of its link and fetched once.
 */
object ResourceImages {

    /** The image behind the link, from the cache or else downloaded into it; null when it can't be had. */
    @JvmStatic
    fun decode(link: String): Bitmap? {
        val file = File(StorageUtils.getSubDirectory("gallery"), ImageLoaderManager.hashUrl(link))
        if ((!file.exists() || file.length() == 0L) && !HttpRequestHelper.downloadFile(null, file, link)) {
            return null
        }
        return BitmapFactory.decodeFile(file.absolutePath)
    }
}
