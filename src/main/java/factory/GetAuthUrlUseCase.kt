package factory

import android.net.Uri
import app.actions.AuthCallTask
import app.api.ExternalAuthRequests
import app.catalog3.SignInProviders
import app.download2.ResourceItem
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers

/**
 * The address of the outside sign-in page that links the provider [profileId] to the signed-in
 * account (the account screen opens it in its web dialog). As the sign-in providers do, the
 * service's token and a request key are fetched together, then put in the
 * ExternalAuth/RequestAuthorization address.
 */
class GetAuthUrlUseCase {

    operator fun invoke(profileId: String, service: Service?): Single<String> =
        Single.zip(
            Single.fromCallable(AuthCallTask(0, service!!)),
            ExternalAuthRequests.getRequestKey(service),
            BiFunction { token: Any?, key: String ->
                Uri.parse(ResourceItem.ONLINE_VIEW.buildViewUrl(service, token as String?, "ExternalAuth/RequestAuthorization"))
                    .buildUpon()
                    .appendQueryParameter("provider", profileId)
                    .appendQueryParameter("key", key)
                    .appendQueryParameter("authtype", SignInProviders.SignInSource.signup.toString())
                    .appendQueryParameter("linkToCurrentAccount", true.toString())
                    .build()
                    .toString()
            })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
}
