/*
 * RxJava Consumer keyed by tag. For tags 0 and 1, the payload is called as a function. For any
 * other tag, the payload is a ThumbnailLoader that gets the wrapped bitmap through bitmaps; an
 * empty value is skipped.
 */
package app.search2

import android.graphics.Bitmap
import app.core.NullableValue
import app.feed2.ThumbnailLoader
import io.reactivex.functions.Consumer

class TaggedConsumer(private val tag: Int, private val payload: Any) : Consumer<Any?> {
    override fun accept(target: Any?) {
        when(tag) {
            0, 1 -> (payload as Function1<Any?, Unit>).invoke(target)
            else -> (payload as ThumbnailLoader).bitmaps.onNext(
                    (target as NullableValue<Bitmap>).value ?: return)
        }
    }
}
