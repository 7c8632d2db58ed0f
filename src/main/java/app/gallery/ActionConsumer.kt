/*
 * An RxJava consumer that uses an integer code to pick one of five actions on a loosely typed
 * target. The actions are: redrawing a render view, passing the emitted value to a function,
 * reporting a connection error on a gift campaign screen, resetting the library controller, or
 * filling in gift text on a view holder. Only the function branch and the gift branch read the
 * emitted value.
 */
package app.gallery

import android.widget.Toast
import app.articles.preview.GiftViewHolder
import app.core.NullableValue
import app.di.AppComponent3
import app.listeners.GiftedIssueCampaignFragment
import app.mylibrary.MyLibraryController
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.newspaperview.BaseRenderView
import com.evsanor.pressreader.android.core.catalog.Newspaper
import logging.Logger2
import io.reactivex.functions.Consumer
// `type` selects which action runs on `target`.
class ActionConsumer(
    private val type: Int,
    private val target: Any,
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        @Suppress("UNCHECKED_CAST")
        when (type) {
            // Each branch casts target to its own type, so a type and target that don't match
            // throws ClassCastException.
            // A page's tiles are rendered: the render view draws them.
            0 -> {
                (target as BaseRenderView).invalidate()
            }

            // The cast is unchecked, so a function with a narrower parameter type fails only when
            // it uses the value it receives.
            1 -> {
                (target as (Any?) -> Unit)(t)
            }

            2 -> with(target as GiftedIssueCampaignFragment) {
                // Clears the in-progress flag so that a failed action does not leave it set.
                actionInProgress = false
                Toast.makeText(
                    activity,
                    R.string.error_connection,
                    Toast.LENGTH_SHORT
                ).show()
            }

            3 -> with(target as MyLibraryController) {
                try {
                    // Errors from onReset are logged and swallowed here, so they never escape
                    // accept.
                    onReset()
                } catch (e: Throwable) {
                    Logger2.log(e)
                }
            }

            else -> with(target as GiftViewHolder) {
                with(t as NullableValue<*>) {
                    // An empty NullableValue leaves both text views unchanged. Otherwise the
                    // newspaper's name is formatted into the congratulation string.
                    val nullable = this@with.value as Newspaper?
                    nullable?.let {
                        val congratsText = AppComponent3.current().appContext
                            .getString(R.string.gift_congratulation, it.name)
                        gift.text = congratsText
                        text.text = congratsText
                    }
                }
            }
        }
    }
}
