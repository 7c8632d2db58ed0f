/*
 * Replaces the view model state with a copy holding the received user info, which may be null, and
 * the configured password recovery URL.
 */
package account

import com.evsanor.pressreader.android.view.model.UserInfo

class UserInfoLambda (val owner: SocialLinkViewModel) : Function1<UserInfo?, Unit> {

    override fun invoke(value: UserInfo?) {
        owner.setState(
                (owner.state.value as ProfileState).copy(
                        passwordRecoveryUrl = owner.appConfiguration.oemBuildParams.passwordRecoveryUrl,
                        userInfo = value
                ))
    }
}
