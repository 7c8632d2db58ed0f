/*
 * Function that casts its argument to an article holder and returns that holder's item.
 */
package app.feed

import app.items.ArticleItemHolder as ItemEntry
import kotlin.jvm.internal.Lambda

object ItemPayloadExtractor : Lambda<Any?>(1), LambdaFunction {
    override fun invoke(it: Any?): Any? = (it as ItemEntry).item
}
