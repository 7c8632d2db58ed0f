/*
 * Registers this device, or a user holding a ticket, with the service backend and turns the XML
 * reply into a stored Service. registerDevice and registerByKey each build an XML fragment for an
 * HttpRequestHelper and both end in parseServiceResponse. That method reads the reply, writes the
 * service to the database and the ServiceCache, then runs migrations and the consent and
 * subscription updates. deauthorize keeps a device account's token in the shared MigrationContext,
 * and parseServiceResponse later reads it to carry data over to a newly registered user.
 */
package app.handlers

import android.content.ContentValues
import android.content.SharedPreferences
import android.sax.Element
import android.sax.EndTextElementListener
import android.text.TextUtils
import android.text.TextUtils.htmlEncode
import app.api.BaseUrlLoader
import app.api.ConsentUpdateRequest
import app.api.HttpRequestHelper
import app.api.SubscriptionApi
import io.reactivex.internal.functions.Functions
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import com.evsanor.pressreader.android.core.net.AuthService
import com.evsanor.pressreader.android.core.net.AuthService.TokenRetrievalException
import com.evsanor.pressreader.android.core.net.exception.InvalidResponseException
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import app.core.MutableRef
import app.core.ProfileLoadedSignal
import app.di.AppComponent3
import app.events.ServicePairEvent
import app.accounts.migration.MigrationContext
import app.accounts.migration.MigrationRunner
import reactive.ValueRelay
import app.settings3.DeviceIdentity
import app.settings3.SettingsStore
import utils.StringsUtils
import java.util.concurrent.CountDownLatch
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Holds the device settings, the identity values sent with each registration, the cache of known
 * services, and the MigrationContext that deauthorize writes (from) and parseServiceResponse reads
 * and updates (to).
 */
class AuthorizationManager internal constructor(
    val deviceStore: SettingsStore,
    val config: DeviceIdentity,
    val serviceStore: ServiceCache,
    internal val session: MigrationContext
    ) {
    /**
     * Held by registerDevice and registerByKey for their whole run, so a cache lookup and its
     * registration cannot interleave with another registration; deauthorize and
     * parseServiceResponse do not take it themselves.
     */
    val lock = Any();

    /**
     * Returns or registers the device account for config.defaultName, with no cached URL.
     */
    fun getDefaultService(): Service? {
        return registerDevice(null, config.defaultName)
    }

    /**
     * Returns the cached service when it is already a device account; otherwise posts a
     * register-device request and returns the parsed service. A reply code of 206 sends the loop
     * round again; once config.resolveDeviceId() returns more than 5 the loop ends and
     * InvalidResponseException is thrown. Any other ResponseException goes to the caller.
     */
    fun registerDevice(url: String?, serviceName: String?): Service? {
        synchronized(lock) {
            val service = serviceStore.getServiceByName(serviceName)
            if (service != null && service.isDeviceAccount) {
                return service
            }
            while (true) {
                val http = HttpRequestHelper("register-device", false)
                // The stored activation device id is read and removed at once, so it goes out only
                // with the first attempt; a retry after 206 reads null and leaves the element out.
                val activationDeviceId =
                    deviceStore.prefs.getString("activationDeviceId", null)
                if (!activationDeviceId.isNullOrEmpty()) {
                    deviceStore.prefs.edit().remove("activationDeviceId").apply()
                }

                val sb = StringBuilder()
                // htmlEncode escapes the text values so characters such as < or & cannot break the
                // XML; the numeric client-number is appended as it is.
                sb.append("<service-name>").append(htmlEncode(serviceName))
                    .append("</service-name>")
                sb.append("<authentication>")
                    .append("<user-name>").append(htmlEncode(config.hashSource))
                    .append("</user-name>")
                    .append("<user-password>").append(htmlEncode(config.hashedId))
                    .append("</user-password>")
                    .append("<client-number>").append(config.deviceIdHashCode())
                    .append("</client-number>")
                    .append("<device-id>").append(htmlEncode(config.deviceId))
                    .append("</device-id>")
                if (!activationDeviceId.isNullOrEmpty()) {
                    sb.append("<activation-device-id>")
                        .append(htmlEncode(activationDeviceId))
                        .append("</activation-device-id>")
                }
                sb.append("<advertising-id>" + config.loadedAffiliation + "</advertising-id>")
                sb.append("<vendor-id>" + config.androidId + "</vendor-id>")

                    .append("</authentication>")
                    .append("<client-name>").append("My Phone").append("</client-name>")
                    .append("<resend-issues>").append(0).append("</resend-issues>")
                http.extraParams = sb.toString()
                try {
                    // A device registration always uses the fixed client name "My Phone" and the
                    // DeviceAccount type.
                    return parseServiceResponse(
                        url,
                        "My Phone",
                        http,
                        Service.AccountType.DeviceAccount
                    )
                } catch (e: ResponseException) {
                    Timber.e(e)
                    val rc = e.code
                    if (rc != 206) {
                        throw e
                    }
                    // 206: register again until resolveDeviceId() goes past 5
                    if (config.resolveDeviceId() > 5) {
                        break
                    }
                }
            }
        }
        throw InvalidResponseException()
    }

    /**
     * Returns the cached service when it already belongs to a registered user; otherwise sends the
     * ticket in a register-by-key request without authentication. clientName is both sent and
     * stored on the result.
     */
    @Throws(InvalidResponseException::class)
    fun registerByKey(
        url: String?,
        serviceName: String?,
        ticket: String?,
        clientName: String?
    ): Service? {
        synchronized(lock) {
            var service = serviceStore.getServiceByName(serviceName)
            if (service != null && service.isRegisteredUser) {
                return service
            }
            var extraParams: String? = "<service-name>" + htmlEncode(serviceName.toString()) + "</service-name>"
            extraParams +=
                "<authentication>" +
                        "<ticket-key>" + htmlEncode(ticket) + "</ticket-key>" +
                        "<client-number>" + config.deviceIdHashCode() + "</client-number>" +
                        "<device-username>" + htmlEncode(config.hashSource) +
                        "</device-username>" + "</authentication>" +
                        "<client-name>" + htmlEncode(clientName) + "</client-name>"
            val http = HttpRequestHelper("register-by-key", false)
            http.useAuthentication = false
            http.extraParams = extraParams
            service = parseServiceResponse(url, clientName, http, Service.AccountType.RegisteredUser)
            return service
        }
    }

    /**
     * Builds the authentication fragment for a user name and password. The user name loses leading
     * and trailing spaces and control characters before escaping, e.g. "  ann " becomes "ann".
     * extraXml is inserted as given inside the authentication element, so it must already be
     * well-formed XML.
     */
    fun buildAuthXml(
        userName: String, password: String,
        clientName: String?, extraXml: String?
    ): String {
        val checkedUserName = htmlEncode(userName.trim { it <= ' ' })
        val checkedPassword = htmlEncode(password)
        return ("<authentication>" +
                "<user-name>" + checkedUserName + "</user-name>" +
                "<user-password>" + checkedPassword + "</user-password>" +
                "<client-number>" + config.deviceIdHashCode() + "</client-number>" +
                "<device-username>" + htmlEncode(config.hashSource) +
                "</device-username>" +
                extraXml +
                "</authentication>" +
                "<client-name>" + htmlEncode(clientName) + "</client-name>")
    }

    /**
     * Does nothing for null. For a device account the token is kept in session.from for a later
     * migration. A failed token lookup or unregister request is only logged, and the finally block
     * removes the service from the cache in every case, passing save on.
     */
    fun deauthorize(service: Service?, save: Boolean) {
        if (service != null) {
            try {
                if (service.isDeviceAccount) {
                    session.from = AuthService.getToken(service)
                }
            } catch (e: TokenRetrievalException) {
                Timber.e(e)
            }
            try {
                HttpRequestHelper("unregister", false).request(service, null)
            } catch (e: Exception) {
                Timber.e(e)
            } finally {
                val message = "deauthorize | service == " + service.toString()
                Timber.tag("AuthorizationManager")
                Timber.d(message)
                serviceStore.removeService(service.name, save)
            }
        }
    }

    /**
     * Unregisters the signed-in (registered user's) service on the server, when there is one; reading
     * [Lazy.value] runs it once. The caller (the account screen's sign-out) drops the service itself.
     */
    fun signOutIfNeed(): Lazy<Unit> = lazy {
        // The lazy body ends without a request unless the latest service is a registered user.
        val service = serviceStore.latestService?.takeIf { it.isRegisteredUser } ?: return@lazy
        try {
            HttpRequestHelper("unregister", false).request(service, null)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Turns a registration reply into a stored, cached Service. Listeners go onto the response
     * root before http.request runs, then required fields are checked, and the service is saved,
     * migrated, cached and announced. Throws InvalidResponseException when activation-number or
     * service-url is missing.
     */
    @Throws(InvalidResponseException::class)
    fun parseServiceResponse(
        url: String?,
        clientName: String?,
        http: HttpRequestHelper,
        accountType: Service.AccountType
    ): Service? {
        val serviceUrl: MutableRef<String?> =
            MutableRef()
        val applicationUrl: MutableRef<String?> =
            MutableRef()
        val serviceName: MutableRef<String?> =
            MutableRef()
        val displayName: MutableRef<String?> =
            MutableRef()
        val activationNumber: MutableRef<String?> =
            MutableRef()
        val activationNumberB: MutableRef<String?> =
            MutableRef()
        val firstName: MutableRef<String?> =
            MutableRef()
        val lastName: MutableRef<String?> =
            MutableRef()
        val userName: MutableRef<String?> =
            MutableRef()
        val logonName: MutableRef<String?> =
            MutableRef()
        val profilePhotoUrl: MutableRef<String?> =
            MutableRef()
        val accountNumber: MutableRef<String?> =
            MutableRef()
        val internalRefNumber: MutableRef<String?> =
            MutableRef()
        val root: Element =
            http.responseSaxElement
        root.getChild("activation-number").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    activationNumber.value = text
                })
        )
        root.getChild("activation-id").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    activationNumberB.value = text
                })
        )
        root.getChild("service-url").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    serviceUrl.value = text
                })
        )
        root.getChild("baseapplication-url").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    applicationUrl.value = text
                })
        )
        root.getChild("service-name").setEndTextElementListener(
            EndTextElementListener(
                {  string ->
                    serviceName.value = string
                })
        )
        root.getChild("display-service-name").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    displayName.value = text
                })
        )
        // user-name is read both at the root and inside user-profile; both write the same ref, so
        // whichever element closes later in the reply wins.
        root.getChild("user-name").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    userName.value = text
                })
        )
        val userProfile: Element =
            root.getChild("user-profile")
        userProfile.getChild("first-name").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    firstName.value = text
                })
        )
        userProfile.getChild("last-name").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    lastName.value = text
                })
        )
        userProfile.getChild("user-name").setEndTextElementListener(
            catalog.xml.TextCaptureListener(userName)
        )
        userProfile.getChild("logon-name").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    logonName.value = text
                })
        )
        userProfile.getChild("profile-photo-url").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    profilePhotoUrl.value = text
                })
        )
        userProfile.getChild("account-number").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    accountNumber.value = text
                })
        )
        userProfile.getChild("internal-ref-number").setEndTextElementListener(
            EndTextElementListener(
                {  text ->
                    internalRefNumber.value = text
                })
        )
        // The refs are read right after this call, so every listener above must be attached before
        // it.
        http.request(null, url)
        if (activationNumber.value == null ||
            serviceUrl.value == null
        ) {
            throw InvalidResponseException()
        }
        val result = Service()
        // Stays -1 when account-number is missing or not numeric: parseLong throws
        // NumberFormatException in both cases, and that is only logged.
        var acctNum: Long = -1
        try {
            acctNum = java.lang.Long.parseLong(accountNumber.value)
        } catch (e: NumberFormatException) {
            Timber.e(e)
        }
        result.accountNumber = acctNum
        // The reply must also carry service-name and activation-id; if either is absent, !! throws
        // NullPointerException.
        result.name = serviceName.value!!
        result.displayName = displayName.value
        result.clientName = clientName
        result.serviceUrl = serviceUrl.value
        // An empty or missing baseapplication-url falls back to a fixed reader address.
        result.applicationUrl = (if (TextUtils.isEmpty(applicationUrl.value)) "http://www.reader.example/reader/" else applicationUrl.value)
        result.userName = userName.value
        result.activationNumber = activationNumber.value
        result.accountType = accountType
        result.activationId = activationNumberB.value!!
        result.logonName = logonName.value
        // Missing names become empty and the joined text is trimmed, e.g. first name "Ann" with no
        // last name gives "Ann"; neither name gives an empty string.
        result.fullName = String.format("%s %s", firstName.value ?: "", lastName.value ?: "").trim { it <= ' ' }
        result.photoUrl = profilePhotoUrl.value
        result.cachedUrl = url
        Service.saveInternalRefNumber(result, internalRefNumber.value)
        try {
            // Entitlement is looked up by service name in the stored list; if the lookup throws,
            // entitled keeps its earlier value.
            result.entitled = StringsUtils.isEntitled(
                AppComponent3.current().preferences.entitledServices,
                serviceName.value,
                true
            )
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }
        val values = ContentValues()
        values.put("name", result.name)
        values.put("display_name", result.displayName)
        values.put("client_name", result.clientName)
        values.put("url", result.serviceUrl)
        values.put("application_url", result.applicationUrl)
        values.put("user_name", result.userName)
        values.put("activation_number", result.activationNumber)
        // 1 marks a registered user, 0 any other account type.
        values.put("activation_type", if (result.isRegisteredUser) 1 else 0)
        values.put("activation_id", result.activationId)
        values.put("online_view_url", result.onlineViewUrl)
        values.put("logon_name", result.logonName)
        values.put("full_name", result.fullName)
        values.put("photo_url", result.photoUrl)
        values.put("account_number", result.accountNumber)
        result.userInfo
            ?.let { values.put("user_info", it.serialize().toString()) }
        // Deleting by name first leaves one row per service name; if either call throws, serviceId
        // stays -1.
        var serviceId = (-1).toLong()
        try {
            AppComponent3.current().databaseHelper.getWritableDatabase()
                .delete("services", "name=?", arrayOf<String?>(result.name))
            serviceId = AppComponent3.current().databaseHelper.getWritableDatabase()
                .insert("services", null, values)
        } catch (e: java.lang.Exception) {
            Timber.e(e)
        }
        result.serviceId = (serviceId)
        // A cached URL passed in marks the service offline; without one the flag keeps the value
        // it already had.
        if (!url.isNullOrEmpty()) {
            result.offline = true
        }
        result.onlineViewUrl = BaseUrlLoader.fetchBaseUrl(result)
        // The row was written before the URL came: it is stored too, so a reloaded service keeps it.
        app.services.db.ServiceStore.save(result)
        // session.from is the token saved by deauthorize; session.to now points at the new
        // service.
        val migrationSource = session.from
        session.to = result
        // carry data over from the previously deauthorized device account
        if (migrationSource != null && result.entitled && result.isRegisteredUser) {
            // The runner gives each migration's Completable (ResultMapper's kind 0 would cast it to a Single).
            val mapper = (
                MigrationRunner(
                    migrationSource,
                    session
                )
            )
            // blockingAwait holds this thread until every migration in session.migrations
            // completes, and rethrows an error if one fails.
            Observable.fromIterable(session.migrations).flatMapCompletable(mapper::invoke)
                .observeOn(Schedulers.io()).blockingAwait()
        }
        val prefEdit: SharedPreferences.Editor = config.prefs.edit()
        prefEdit.putString("DeviceId.Value", config.deviceId)
            .putInt("DeviceId.Algorithm", config.algorithm).apply()
        serviceStore.servicesByName.put(result.name, result)
        serviceStore.updateSummary()
        val completeLatch =
            CountDownLatch(1)
        // onErrorComplete turns a failed consent request into plain completion, so the subscriber
        // sees completion whether or not the request succeeded.
        val consentUpdate: Completable = Completable.fromSingle(ConsentUpdateRequest.create(result)).onErrorComplete()
        consentUpdate.subscribe(ProfileLoadedSignal(completeLatch))
        // wait up to a minute for the consent update to finish
        try {
            // await gives up after 60 seconds even if the latch is still open, and an interrupt is
            // only logged; registration goes on in both cases.
            completeLatch.await(60, TimeUnit.SECONDS)
        } catch (ex: InterruptedException) {
            Timber.e(ex)
        }
        // The status flow is only started here: its values are dropped and its errors go to
        // RxJava's global error handler.
        SubscriptionApi.createSubscriptionStatusFlow(result)
            .subscribe(Functions.emptyConsumer(), Functions.ERROR_CONSUMER)
        serviceStore.subscriptionsCache.update(result)
        // Pairs the new service with the last removed one, which is then cleared so a later
        // registration is not paired with it again.
        ValueRelay.DEFAULT
            .emit(ServicePairEvent(result, serviceStore.lastRemoved))
        serviceStore.lastRemoved = null
        return result
    }

}
