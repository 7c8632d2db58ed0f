package userinfo

import app.api.ConsentUpdateRequest
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.view.model.UserInfo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import timber.log.Timber
import ui.contract.UserInfoHost

/**
 * Feeds a user-info form: shows the details it was given, or reads the account's details from its
 * service and shows them; sends the e-mail consent the form collected.
 */
open class UserInfoViewPresenter(
    val service: Service?,
    val host: UserInfoHost,
    private val userInfo: UserInfo?
) {
    val disposables = CompositeDisposable()

    fun load() {
        if (userInfo != null) {
            host.showUserInfo(userInfo)
            return
        }
        // Without a service there is no account to read.
        val service = service ?: return
        disposables.add(
            ConsentUpdateRequest.getUserInfo(service)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ host.showUserInfo(it) }, { Timber.e(it) })
        )
    }

    /** Not tied to the form's disposables: the choice is sent even as the form goes away. */
    fun saveConsent(offers: Boolean, newsDigest: Boolean) {
        ConsentUpdateRequest.updateConsent(service, offers, newsDigest)
            .subscribe({}, { Timber.e(it) })
    }
}
