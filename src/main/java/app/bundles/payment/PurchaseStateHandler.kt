/*
 * Reacts to purchase progress states by managing a progress dialog and closing the screen. The
 * dialog is stored in a shared Ref so that a later state handled by this same instance can dismiss
 * the dialog shown by an earlier one. EmptyBitMatrix starts the dialog. Error and SuccessResult
 * states both dismiss it and finish the fragment, with success first running any newspaper or
 * restore action carried by the event. Other states are ignored.
 */
package app.bundles.payment

import android.app.ProgressDialog
import android.widget.Toast
import app.core.EmptyBitMatrix
import app.core.SuccessResult
import app.di.AppContext
import app.gallery.SleepAwareActivity
import app.purchase.openAvailableNewspaper
import app.purchase.openDownloadedNewspaper
import app.purchase.PurchaseEvent
import com.evsanor.nationalpost.android.R
import kotlin.jvm.internal.Ref

class PurchaseStateHandler(
        private val dialogRef: Ref.ObjectRef<ProgressDialog>,
        private val fragment: BundlePaymentOptionsFragment
) : (Any?) -> Unit {

    override fun invoke(state: Any?) {
        when (state) {
            is EmptyBitMatrix -> {
                @Suppress("DEPRECATION")
                val progressDialog = ProgressDialog.show(
                        fragment.activity,
                        "",
                        AppContext.current().appContext.getText(R.string.dlg_processing))
                // Kept in the shared ref because only a later state can dismiss this dialog; the
                // ref starts empty, so the dismiss calls use ?. to handle no dialog having been
                // shown.
                dialogRef.element = progressDialog
            }
            is Error -> {
                // On error the progress dialog is dismissed and the screen finished before the
                // message is shown.
                dialogRef.element?.dismiss()
                fragment.finish()
                Toast.makeText(fragment.activity, state.message, Toast.LENGTH_SHORT).show()
            }
            is SuccessResult<*> -> {
                // The success payload is matched against known purchase events; the cast is
                // untyped, so any data type is accepted.
                val event = state.data
                // Whatever the success event is, including unknown ones, the run block below
                // always dismisses the progress dialog and finishes.
                when (event) {
                    is PurchaseEvent.Restore -> {
                        // A successful Restore result here means nothing was restored, so the user
                        // is told so.
                        Toast.makeText(fragment.activity, R.string.restore_purchases_nothing_to_restore, Toast.LENGTH_SHORT).show()
                    }
                    is PurchaseEvent.OpenAvailableNewspaper -> {
                        (fragment.activity as SleepAwareActivity?)?.let {
                            event.openAvailableNewspaper(it)
                        }
                    }
                    is PurchaseEvent.DownloadAvailableNewspaper -> {
                        (fragment.activity as SleepAwareActivity?)?.let {
                            event.openDownloadedNewspaper(it)
                        }
                    }
                    else -> {
                        // NO-OP
                    }
                }.run {
                    // The when is used as an expression of type Unit, and run is applied to it, so
                    // these two steps follow every branch.
                    dialogRef.element?.dismiss()
                    fragment.finish()
                }
            }
        }
    }
}
