/*
 * Handles RxJava emissions, mostly errors, with a branch picked by the type code. Code 2 ends a
 * gift view holder's progress and toasts the error's localized message. Code 1 resets a library
 * controller and logs any failure instead of rethrowing it. Code 0 hides the campaign fragment's
 * progress and shows a dialog whose content depends on connectivity. Any other code passes the
 * value to a stored function.
 */
package app.listeners

import app.context.RouterLookup
import android.view.View
import android.widget.Toast
import app.mylibrary.MyLibraryController
import app.gallery.DialogActionListener
import app.articles.preview.GiftViewHolder
import library.MyLibrary
import app.core.NetworkUtils
import com.evsanor.nationalpost.android.R

class ErrorConsumer(val type: Int, val target: Any) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(t: Any?) {
        when (type) {
            2 -> {
                val holder = target as GiftViewHolder
                val throwable = t as Throwable

                holder.dismissProgress()
                val activity = RouterLookup.getActivity(holder.itemView.context)
                Toast.makeText(activity, throwable.localizedMessage, Toast.LENGTH_LONG).show()
            }

            1 -> {
                val controller = target as MyLibraryController
                val event = t as MyLibrary.ReportsUpdatedEvent

                // Catching here keeps a failing reset from propagating out of accept; the
                // exception is only logged.
                try {
                    controller.onReset()
                } catch (ex: Throwable) {
                    timber.log.Timber.e(ex)
                }
            }

            0 -> {
                val fragment = target as GiftedIssueCampaignFragment
                val t = t as Throwable

                fragment.progressView.visibility = View.GONE

                // A dialog needs a live activity, so nothing is shown once the fragment is
                // detached; the progress view is hidden in either case.
                if (fragment.activity != null && fragment.isAdded) {
                    // With no connection the dialog offers Close and a settings button. Any other
                    // failure offers Close, which finishes the fragment, and Contact us.
                    if (!NetworkUtils.isNetworkConnected()) {
                        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(fragment.requireActivity())
                        dialogBuilder.setTitle(R.string.error_no_internet_connection)
                        dialogBuilder.setMessage(R.string.error_no_internet_connection_description)
                        dialogBuilder.setNegativeButton(R.string.close, DialogActionListener(1, fragment))
                        dialogBuilder.setPositiveButton(R.string.main_settings, app.listeners.DialogActionListener(0, fragment))
                        dialogBuilder.show()
                    } else {
                        val dialogBuilder = androidx.appcompat.app.AlertDialog.Builder(fragment.requireActivity())
                        dialogBuilder.setTitle(R.string.unexpected_error)
                        dialogBuilder.setMessage(R.string.unexpected_error_description)
                        dialogBuilder.setNegativeButton(R.string.close, DialogOnClickListener(0, fragment))
                        dialogBuilder.setPositiveButton(R.string.contact_us, DialogActionListener2(0, fragment))
                        dialogBuilder.show()
                    }
                }
            }

            else -> {
                val callback = target as (Any?) -> Unit
                callback(t)
            }
        }
    }
}
