package streams

/**
 * A Glide model for an image served from several image hosts: the same image under each of
 * [urls], tried in order until one answers (app.images.ImageDecoder loads it). [key] names the
 * image in Glide's caches, whichever host served it.
 */
class ImageSourceThird(val urls: List<String>, val key: String) {
    override fun equals(other: Any?): Boolean = other is ImageSourceThird && other.key == key

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = "ImageSourceThird($key)"
}
