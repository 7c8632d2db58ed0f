package userinfo

import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import ui.contract.UserInfoHost

/** The presenter of the form that asks a newly registered user for the rest of their details. */
class RequestUserInfoViewPresenter(service: Service?, host: UserInfoHost, userInfo: UserInfo?) :
    UserInfoViewPresenter(service, host, userInfo)
