package transforms

import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.AuthService
import timber.log.Timber

/**
 * Hands out the signed-in service's token for the web pages the app opens with it: the purchase
 * page (BUY) and the reading web views (WEBVIEW). The token is the service's session token
 * (AuthService caches it per activation); without a service or a token the pages get "".
 */
class TokenService(private val serviceManager: ServiceCache) {

    enum class TokenType { BUY, WEBVIEW }

    fun getToken(type: TokenType): String {
        return try {
            AuthService.getToken(serviceManager.fallbackService)
        } catch (e: AuthService.TokenRetrievalException) {
            Timber.w(e, "no %s token", type)
            ""
        }
    }
}
