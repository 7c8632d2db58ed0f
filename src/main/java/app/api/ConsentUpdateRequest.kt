package app.api

import app.services.db.ServiceStore
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.net.ApiRequest
import com.evsanor.pressreader.android.view.model.UserInfo
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single

/**
 * The signed-in account's details and its e-mail consent (offers and news digest), read from and
 * written to the service's account API.
 */
object ConsentUpdateRequest {

    private const val ACCOUNT = "v1/accounts/current"
    private const val CONSENT = "v1/accounts/current/consent"

    /** The account's details: its user, profile and settings objects, merged. */
    @JvmStatic
    fun getUserInfo(service: Service?): Single<UserInfo> =
        reply(ApiRequest(service, ACCOUNT).get()).map { json ->
            val account = (json as JsonElement).asJsonObject
            UserInfo(account.child("User"), account.child("Profile"), account.child("Settings"))
        }

    /** Reads the account's details and keeps them with the service, in memory and in its row. */
    @JvmStatic
    fun update(service: Service): Single<UserInfo> =
        getUserInfo(service).doOnSuccess { userInfo ->
            service.userInfo = userInfo
            ServiceStore.saveUserInfo(service.serviceId, userInfo.serialize())
        }

    /** The details of a service just signed in or registered, kept with it. */
    @JvmStatic
    fun create(service: Service): Single<UserInfo> = update(service)

    /** Sends both consent choices; the one not being changed keeps its last value. */
    @JvmStatic
    fun create(service: Service?, offers: Boolean, newsDigest: Boolean): Completable =
        updateConsent(service, offers, newsDigest)

    @JvmStatic
    fun updateConsent(service: Service?, offers: Boolean, newsDigest: Boolean): Completable {
        val request = ApiRequest(service, CONSENT)
        request.addQueryParameter("offers", offers.toString())
        request.addQueryParameter("newsDigest", newsDigest.toString())
        return request.put().ignoreElement()
    }

    /** Whether the user answered the consent question (null: not yet) and is entitled to the publisher's content. */
    @JvmStatic
    fun getConsentStatus(service: Service?): Single<ConsentStatus> =
        reply(ApiRequest(service, CONSENT).get()).map { json ->
            val status = (json as JsonElement).asJsonObject
            val consent = status.get("Consent")?.takeUnless { it.isJsonNull }?.asBoolean
            val entitled = status.get("IsEntitled")?.takeUnless { it.isJsonNull }?.asBoolean ?: false
            ConsentStatus(consent, entitled)
        }

    /** The reply of a request (ApiRequest hands it out untyped). */
    @Suppress("UNCHECKED_CAST")
    private fun reply(single: Single<*>): Single<Any> = single as Single<Any>

    private fun JsonObject.child(name: String): JsonObject? =
        get(name)?.takeIf { it.isJsonObject }?.asJsonObject

    data class ConsentStatus(val consent: Boolean?, val isEntitled: Boolean)
}
