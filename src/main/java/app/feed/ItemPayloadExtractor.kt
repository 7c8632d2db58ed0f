package app.feed

import entries.ItemEntry
import kotlin.jvm.internal.Lambda

object ItemPayloadExtractor : Lambda<Any?>(1), LambdaFunction {
    /**
     * Throws if the value is not an ItemEntry.
     */
    override fun invoke(it: Any?): Any? = (it as ItemEntry).item
}
