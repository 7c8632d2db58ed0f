/*
 * Function object that sets the given email on one Braze user.
 */
package app.notifications

import com.braze.BrazeUser

class SetEmailAction(val user: BrazeUser) : Function1<String, Unit> {

    override fun invoke(email: String) {
        user.setEmail(email)
    }
}
