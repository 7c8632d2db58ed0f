/*
 * Passes a Play Tasks success result straight to the given one-argument function.
 */
package app.core

import com.google.android.gms.tasks.OnSuccessListener

class SuccessCallback(val function: Function1<Any?, Unit>) : OnSuccessListener<Any?> {
    override fun onSuccess(result: Any?) {
        function.invoke(result)
    }
}
