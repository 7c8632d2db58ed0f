/*
 * Loads a user's account profile for a service, either from a cache or from the server through
 * ServiceClient. A get-user-profile ActivationRequest is built from the service summary and serves
 * as the cache key. Unless forceLoad is set, a cached response is mapped and returned without a
 * network call. A server reply is rejected when it is an error, otherwise cached for one hour, its
 * account number is saved back on the service when it changed, and its XML goes to the caller's
 * mapper. getUserProfile runs this with the profile parser.
 */
package app.issues

import app.account.AccountProfileParser
import app.account.CcDataUpdateMapper
import app.account.RegistrationFieldParser
import app.account.ResponseMapper
import app.activation.ActivationRequest
import app.activation.DqResponse
import app.activation.ErrorResponse
import app.activation.SuccessResponse
import app.factory.CacheDataSource
import app.network.client.ServiceClient
import billing.PurchaseSyncer
import com.evsanor.pressreader.android.core.Service
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.Date
import logging.Logger2
import app.services.db.ServiceStore
import app.core.UserSocialProfile as AccountProfile

class UserProfileRepository(
    private val dqDataSource: PurchaseSyncer,
    private val cacheDataSource: CacheDataSource,
    private val mapperToProfile: AccountProfileParser,
    val mapperToSparseArray: RegistrationFieldParser,
    mapperUpdateCCData: CcDataUpdateMapper
) {

    /**
     * Passes getAdditionalInfo before forceLoad to match fetchProfile's parameter order; the cast
     * needs mapperToProfile to yield an AccountProfile.
     */
    fun getUserProfile(
        service: Service,
        forceLoad: Boolean,
        getAdditionalInfo: Boolean
    ): Single<AccountProfile> = fetchProfile(
        service,
        getAdditionalInfo,
        forceLoad,
        mapperToProfile
    // The loaded profile's names and photo address go into the service, which is saved when they
    // changed (ServiceUpdateLambda had no caller: an uploaded photo's new address never showed).
    ).map { it as AccountProfile }.doOnSuccess(ServiceUpdateLambda(service))

    fun <T> fetchProfile(
        service: Service,
        getAdditionalInfo: Boolean,
        forceLoad: Boolean,
        mapper: ResponseMapper<T>
    ): Single<T> {

        val summary = service.toSummary()
        // The request carries the additional-info element only when getAdditionalInfo is true, so
        // the two variants are cached under different requests.
        val additionalInfo =
            if (getAdditionalInfo) "<get-additional-info>1</get-additional-info>" else ""
        val request = ActivationRequest(
            summary,
            "get-user-profile",
            additionalInfo
        )

        if (!forceLoad)
            cacheDataSource.get(request)?.let {
                // fromCallable maps the cached response only on subscription; this path skips
                // handleResponse, so the service's account number is not updated from cache.
                return Single.fromCallable(MapResponseCallable(mapper, it))
            }

        fun handleResponse(dqResponse: DqResponse): T {

            val response = dqResponse.response
            // A non-success reply is thrown as its exception, which fails the Single, and nothing
            // is cached for it.
            if (response !is SuccessResponse) throw (response as ErrorResponse).exception

            // cached responses expire after one hour
            val expires = Date().time + 3600 * 1000
            // The response is cached before parsing, so it stays cached even if reading the XML
            // below throws.
            cacheDataSource.put(request,
                dqResponse, expires)

            val xml = response.xml
            val accountStatus = xml.child("account-status")
            var showPhone = false
            accountStatus.attributes["show-print-subscriber-phone"]?.let {
                showPhone = it == "1"
            }

            var phoneName: String? = null
            accountStatus.attributes["print-subscriber-phone-name"]?.let {
                phoneName = it
            }

            // A non-numeric account number is logged and read as 0, so "abc" gives 0L.
            val accountNumber = (xml.child("account-number")).text.let {
                try {
                    it.toLong()
                } catch (e: NumberFormatException) {
                    Logger2.error(e)
                    0L
                }
            }

            // The service is stored only on a change: for example, a service holding 0 and a reply
            // of "12345" is set to 12345 and saved once.
            if (service.accountNumber != accountNumber) {
                service.accountNumber = accountNumber
                ServiceStore.updateService(service)
            }

            return mapper.map(xml)
        }

        // handleResponse runs on the thread that emits the reply; observeOn only moves downstream
        // work onto the io scheduler.
        return ServiceClient.sendRequest(dqDataSource.requestHelper, request)
            .map(
                ::handleResponse
            )
            .observeOn(Schedulers.io())
    }

}
