/*
 * Serves two roles, and each needs a different kind of target. apply calls target as a
 * two-argument function and casts its result to Resource. dismiss completes the fragment's
 * registration as unsuccessful.
 */
package registration

import app.core.BaseDialogController
import app.core.Resource

class BiFunctionAdapter(private val target: Any) : BaseDialogController.DismissCallback, io.reactivex.functions.BiFunction<Any, Any, Resource<*>> {

    @Suppress("UNCHECKED_CAST")
    override fun apply(t: Any, u: Any) = (target as (Any, Any) -> Any?)(t, u) as Resource<*>

    override fun dismiss() {
        (target as RegistrationFragment).completeRegistration(false, true)
    }
}
