/*
 * Rebinds the profile name on every user info update, but skips the update while the presenter has
 * no view.
 */
package app.more

import com.evsanor.pressreader.android.view.model.UserInfo

internal class UserInfoHandler(private val presenter: MoreFragment) : (UserInfo?) -> Unit {

    override fun invoke(info: UserInfo?) {
        presenter.view?.let { presenter.bindProfileName(it) }
    }
}
