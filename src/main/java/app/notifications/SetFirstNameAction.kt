/*
 * Deferred action that copies the first name to the Braze user, doing nothing when it is null.
 */
package app.notifications

import com.braze.BrazeUser
import com.evsanor.pressreader.android.view.model.UserInfo

class SetFirstNameAction(
    val info: UserInfo,
    val user: BrazeUser
) : () -> Unit {

    override fun invoke() {
        info.firstName?.also { user.setFirstName(it) }
    }
}
