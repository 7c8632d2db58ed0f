/*
 * Creates a new BaseInputConnection over the owner's view on each call, with fullEditor set to
 * false.
 */
package text.input

import android.view.inputmethod.BaseInputConnection

class InputConnectionProvider(val owner: InputService) : Function0<Any> {

    override fun invoke(): Any {
        return BaseInputConnection(owner.view, false)
    }
}
