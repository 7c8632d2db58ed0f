package streams

import io.reactivex.Single

/**
 * A Glide model for an image served from several image hosts: the same image under each of
 * [urls], tried in order until one answers (app.images.ImageDecoder loads it). [key] names the
 * image in Glide's caches, whichever host served it.
 */
class ImageSourceThird private constructor(lookup: () -> List<String>, val key: String) {
    constructor(urls: List<String>, key: String) : this({ urls }, key)

    /** An image whose one url is still to be looked up (a country's flag on the image host). */
    constructor(url: Single<String>, key: String) :
        this({ url.map { listOf(it) }.onErrorReturnItem(emptyList()).blockingGet() }, key)

    /** Read on Glide's loading thread, where a url still to be looked up is resolved. */
    val urls: List<String> by lazy(lookup)

    override fun equals(other: Any?): Boolean = other is ImageSourceThird && other.key == key

    override fun hashCode(): Int = key.hashCode()

    override fun toString(): String = "ImageSourceThird($key)"
}
