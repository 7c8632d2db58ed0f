/*
 * Deferred action that copies the last name to the Braze user, doing nothing when it is null.
 */
package app.notifications

import com.braze.BrazeUser
import com.evsanor.pressreader.android.view.model.UserInfo

class SetLastNameAction(
    val info: UserInfo,
    val user: BrazeUser
) : () -> Unit {

    override fun invoke() {
        info.lastName?.also { user.setLastName(it) }
    }
}
