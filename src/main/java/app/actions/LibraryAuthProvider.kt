/*
 * Library-branded browser auth provider. It styles the login with library drawables and colours
 * and adds a return deep link to the auth request built by the parent class. It then turns the
 * browser result into an authorized or error callback. Result handling reads the directive and
 * new-user flags from the extras, then takes the key from the provider or from shared preferences.
 */
package app.actions

import io.reactivex.Single
import timber.log.Timber
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.di.AppContext
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.Service
import app.catalog3.AuthManager

class LibraryAuthProvider(key: String, host: String, businessTypeId: String) :
    BrowserAuthProvider(key, host, businessTypeId) {
    override fun getIconRes(): Int = R.drawable.ic_library

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Missing extras are treated as an empty Bundle, so each flag below falls back to its
        // default.
        val extras = data?.extras ?: Bundle()

        // Only the exact string "1" records the directive as received; nothing here ever clears
        // that setting.
        val sendDirective = extras.getString("directive", "") == "1"
        if (sendDirective) {
            AppContext.getInstance().getUserSettings().setDirectiveReceived(true)
        }

        // Both key spellings are checked case-insensitively. For example, "true" under IsUserNew
        // gives isUserNew = true even when isUserNew is absent.
        val isUserNew = extras.getString("isUserNew", "False").equals("True", true)
                || extras.getString("IsUserNew", "False").equals("True", true)

        val log = Timber.asTree()
        log.i("Auth key is " + if (key != null) "present" else "missing")

        val preferences = AppContext.getInstance().getUserSettings().preferences
        log.i(
            "Auth key from shared preferences is " +
                if (preferences.getString("auth_request_key", null) != null) "present" else "missing"
        )
        // The provider's key wins, and the stored auth_request_key is only a fallback. If both are
        // null, neither callback fires.
        val authKey = key ?: AppContext.getInstance().getUserSettings().preferences.getString("auth_request_key", null)
        if (authKey != null) {
            // An error_code query parameter on the returned URI reports a generic error and
            // returns before onAuthorized.
            if (data?.data?.queryParameterNames?.contains("error_code") == true) {
                val errorCode = data.data?.getQueryParameter("error_code")
                log.e("Auth query contains error: $errorCode")
                callback?.onError("An unexpected error occurred")
                return
            }

            log.i("onAuthorized callback is called")

            callback?.onAuthorized(authKey, isUserNew)
        }
    }

    override fun buildAuthRequest(
        context: Activity,
        service: Service,
        accessToken: String?,
        key: String,
        authType: AuthManager.AuthType,
        selectBook: Boolean,
        email: String?
    ): Single<Pair<Uri, Intent>> {
        val request = super.buildAuthRequest(context, service, accessToken, key, authType, selectBook, email)
        // Appends the app's deep link as the return URL of the auth page
        return request.map(DispatchFunction(0, ReturnUrlAppender(context)))
    }

    override fun getBackgroundColor(): Int = R.color.library_login_bg
    override fun getBrandColor(): Int = R.color.library_color
        override fun getLabel(context: Context): String = "FT"
    override fun getTextColor(): Int = R.color.colorOnPrimary
    override fun getAccentColor(): Int = R.color.library_login_bg
    override fun getLogoRes(): Int = R.drawable.ic_library_id_icon
}
