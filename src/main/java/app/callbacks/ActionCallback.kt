/*
 * Adapts one target object to a dismiss callback, an Rx BiConsumer and an Rx Predicate by casting
 * it on each call. The target must match whichever method is invoked, or a ClassCastException
 * follows.
 */
package app.callbacks

import android.app.Activity
import app.authorization.AuthorizationFragment
import app.core.BaseDialogController
import io.reactivex.functions.Predicate
import io.reactivex.functions.BiConsumer

class ActionCallback(private val target: Any) :
    BaseDialogController.DismissCallback,
    BiConsumer<Any, Any>,
    Predicate<Any> {

    override fun accept(param0: Any?, param1: Any?) {
        (target as Function2<Any?, Any?, Any?>).invoke(param0, param1)
    }

    override fun dismiss() {
        (target as AuthorizationFragment).finishWithResult(Activity.RESULT_CANCELED, false)
    }

    override fun test(param0: Any): Boolean = (target as Function1<Any?, Any?>)(param0) as Boolean
}
