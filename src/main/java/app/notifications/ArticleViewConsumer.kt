/*
 * Rx consumer that passes each item to a one-argument function for cases 0 and 1. Any other case
 * stores the item on an ArticleDetailsView as its UserProfile and reapplies it.
 */
package app.notifications

import com.evsanor.pressreader.android.reading.nativeflow.ArticleDetailsView
import io.reactivex.functions.Consumer
import userprofile.UserProfile

class ArticleViewConsumer(val case: Int, val target: Any?) : Consumer<Any?> {

    override fun accept(item: Any?) {
        when (case) {
            0 -> (target as (Any?) -> Unit).invoke(item)
            1 -> (target as (Any?) -> Unit).invoke(item)
            else -> (target as ArticleDetailsView).also {
                it.userProfile = item as UserProfile
                it.applyUserProfile()
            }
        }
    }
}
