/*
 * Passes a Play Tasks success result to function, cast to a one-argument function on each call;
 * any other object throws ClassCastException.
 */
package app.core

import app.comments4.CommentsDialogFragment
import com.google.android.gms.tasks.OnSuccessListener

class SuccessAdapter(val function: Any) : OnSuccessListener<Any?>, CommentsDialogFragment.CommentsListener {
    override fun onSuccess(result: Any?) {
        @Suppress("UNCHECKED_CAST")
        (function as Function1<Any?, Any?>).invoke(result)
    }
}
