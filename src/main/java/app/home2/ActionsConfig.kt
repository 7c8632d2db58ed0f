/*
 * Adapts one RxJava Consumer to three uses chosen by kind: kinds 0 and 1 pass the value to the
 * wrapped function, and any other kind binds a gift's background image in a GiftViewHolder.
 */
package app.home2

import app.activity.ConfigCache
import app.articles.preview.GiftViewHolder
import app.di.AppContext
import app.image3.TopCropTransformation
import com.bumptech.glide.Glide
import io.reactivex.functions.Consumer
import com.bumptech.glide.request.RequestOptions

class ActionsConfig(private val kind: Int, private val target: Any) : Consumer<Any> {
    override fun accept(resource: Any?) {
        when (kind) {
            0 -> (target as Function1<Any?, Any?>).invoke(resource)
            1 -> (target as Function1<Any?, Any?>).invoke(resource)
            else -> with(target as GiftViewHolder) {
                // Throws ClassCastException if the emitted value is not a ConfigCache.
                resource as ConfigCache

                // relative image paths are resolved against the configured base URL
                if (!gift.imageUrl.startsWith("http")) {
                    val baseUrl = ConfigCache.getConfigSubject().value?.title
                    // The base is prepended with no slash added; with no loaded config the path
                    // stays relative.
                    if (baseUrl != null) gift.imageUrl = "${baseUrl}${gift.imageUrl}"
                }

                // Stored after resolution, so it matches what Glide loads.
                lastImageUrl = gift.imageUrl

                Glide.with(AppContext.current().appContext)
                    .load(gift.imageUrl)
                    .apply(RequestOptions.bitmapTransform(TopCropTransformation()))
                    .into(imageBackground)
            }
        }
    }
}
