package app.feed2

import logging.Logger2
import android.net.Uri
import app.article.model.ArticleItem
import io.reactivex.functions.Function

// Kind 0 maps to an item list, kind 1 applies the given function, any other kind logs the error and builds the URI
class ResultMapper(private val kind: Int, private val arg: Any?) : Function<Any, Any?> {
    /**
     * The type of arg must match kind, or the cast throws ClassCastException.
     */
    override fun apply(t: Any): Any? {
        return if (kind == 0) {
            val l10n = arg as Function1<Any?, Any?>
            l10n(t) as List<ArticleItem>?
        } else {
            if (kind == 1) {
                (arg as Function1<Any?, Any?>)(t)
            } else {
                val builder = arg as Uri.Builder
                // In this branch t must be a Throwable. It is logged before the URI is built.
                Logger2.e(t as Throwable)
                builder.build()
            }
        }
    }
}
