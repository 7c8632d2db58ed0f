/*
 * Dispatches an RxJava emission by the constructor's type code: 1 forwards it to a stored
 * function, 0 loads the fragment's campaign when a true flag arrives, and any other code shows an
 * emitted error on a gift view holder. The target and the value are cast only when accept runs, so
 * a mismatched type fails there and not at construction.
 */
package app.listeners

import app.context.RouterLookup
import app.di.AppComponent3
import app.articles.preview.GiftViewHolder
import com.evsanor.nationalpost.android.R

class CallbackConsumer(val type: Int, val target: Any) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        when (type) {
            1 -> {
                val callback = target as (Any?) -> Unit
                callback(t)
            }

            0 -> {
                val fragment = target as GiftedIssueCampaignFragment
                val userManagerUpdated = t as Boolean
                // The campaign is loaded only when the flag is true and no campaign is set yet, so
                // repeated true emissions do not load it again.
                if (userManagerUpdated && fragment.campaign == null) {
                    // load the campaign if it is not loaded yet
                    fragment.loadCampaign()
                }
            }

            else -> {
                val holder = target as GiftViewHolder
                val throwable = t as Throwable

                holder.dismissProgress()
                val activity = RouterLookup.getActivity(holder.itemView.context)
                // If no activity can be reached from the holder's context, no dialog is shown, but
                // the progress has already been dismissed.
                if (activity != null) {
                    val dialog = AppComponent3.current().booksProvider
                        .createSimpleAlertDialog(
                            activity,
                            AppComponent3.current().appContext
                                .getString(R.string.error_dialog_title),
                            throwable.message ?: "")
                    dialog.show()
                }
            }
        }
    }
}
