/*
 * RxJava Consumer keyed by type. Types 0 to 4 pass the value to a LambdaFunction target. Any other
 * type casts the value to a Bitmap and sends it to a RadioViewModel target as ArticleImageChanged.
 */
package app.feed

import android.graphics.Bitmap
import app.radio3.RadioState
import app.radio3.RadioViewModel
import io.reactivex.functions.Consumer

class MultiConsumer(@JvmField val type: Int, @JvmField val target: Any) : Consumer<Any?> {
    override fun accept(t: Any?) {
        when (type) {
            0 -> (target as LambdaFunction).invoke(t)
            1 -> (target as LambdaFunction).invoke(t)
            2 -> (target as LambdaFunction).invoke(t)
            3 -> (target as LambdaFunction).invoke(t)
            4 -> (target as LambdaFunction).invoke(t)
            else -> (target as RadioViewModel).sendAction(RadioState.ArticleImageChanged(t as Bitmap))
        }
    }
}
