/*
 * Routes a dialog click by type. Type 0 ends an OrderHelper request once, as ActionClickListener2
 * does, while other types start a subscription action through a DialogPresenter for the fragment's
 * activity.
 */
package app.core

import android.content.DialogInterface
import app.ixnotor.IxnoTorSubscription
import app.dialog.IxnotorFragment
import app.dialog.SubscriptionCallbacks

/**
 * Type 0 follows the same contract as ActionClickListener2; other types need an
 * IxnotorFragment and an IxnoTorSubscription.
 */
class ChoiceClickListener(val type: Int,
                          val first: Any,
                          val second: Any
) : DialogInterface.OnClickListener {
    override fun onClick( dialog: DialogInterface,
                          which: Int) {
        when (type) {
            0 -> {set(type, first as OrderHelper, second as MutableRef<*>, which, dialog)}
            else -> {setUp(first as IxnotorFragment, second as IxnoTorSubscription, which, dialog)}
        }
    }

    private fun set(selector: Int, instance: OrderHelper, rawFlag: MutableRef<*>, which: Int,
                    dialog: DialogInterface) {
        val orderHelper = instance
        val flag = rawFlag as MutableRef<Boolean>
        if (!flag.value) {
            flag.value = true
            // The flag is set even when the activity is finishing. In that case the dialog is not
            // dismissed here and the callback never runs, for this click or any later one that
            // shares the flag.
            if (!orderHelper.activity.isFinishing) {
                dialog.dismiss()
                orderHelper.isRequesting = false
                orderHelper.invokeCallback(false)
            }
        }
    }

    private fun setUp(instance: IxnotorFragment, data: IxnoTorSubscription, which: Int,
                     dialog: DialogInterface) {
        val fragment = instance
        val deliverySubscription= data
        // The presenter gets its SubscriptionCallbacks before performAction runs; this path does
        // not dismiss the dialog.
        DialogPresenter(fragment.activity).apply {
            actionCallback = SubscriptionCallbacks(fragment, deliverySubscription)
            performAction()
        }
    }
}
