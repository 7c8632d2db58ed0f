package app.api

import io.reactivex.functions.Function
import oauth.SocialProfile

/** A failed linked-profiles request counts as no linked profiles. */
class EmptyMapOnError : Function<Throwable, Map<String, SocialProfile>> {
    override fun apply(error: Throwable): Map<String, SocialProfile> = emptyMap()
}
