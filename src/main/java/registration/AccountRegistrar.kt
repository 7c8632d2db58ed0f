/*
 * A view model for the registration screen, starting in Idle. When the user's fields are provided,
 * it sends a registration request built from the device identity, the current service and those
 * fields. The request runs on the io scheduler, RegisterResponseMapper turns the reply into a
 * Completable, and the outcome is reported as RegistrationState.Failed, with an error or with
 * null. A dismissal instead emits a manual sign-in event for the latest service.
 */
package registration

import android.text.TextUtils
import android.util.SparseArray
import analytics3.CompositeAnalyticsTracker
import app.api.HttpRequestHelper
import app.api.InfoFetchCallable
import app.api.RegisterResponseMapper
import app.base.BaseModule
import app.base.BaseViewModel
import app.di.AppComponent3
import app.events.ManualSignInEvent
import app.gallery.ServiceCursorHelper
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import app.settings3.SettingsStore
import com.evsanor.pressreader.android.core.Service
import com.evsanor.pressreader.android.core.ServiceCache
import app.registration.AuthParameter
import app.registration.PendingParams
import io.reactivex.internal.observers.CallbackCompletableObserver
import java.util.Locale
import io.reactivex.internal.operators.single.SingleFlatMapCompletable
import io.reactivex.internal.operators.single.SingleFromCallable
import reactive.ValueRelay
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable

class AccountRegistrar(
    private val analyticsService: CompositeAnalyticsTracker,
    private val appConfiguration: AppConfig,
    private val generalInfo: DeviceIdentity,
    val userSettings: SettingsStore,
    val serviceManager: ServiceCache,
) : BaseViewModel<RegistrationEvent, RegistrationState, BaseModule>() {

    /**
     * Holds the observer of the latest registration so onCleared can dispose it.
     */
    private var registrationObserver: CallbackCompletableObserver? = null

    val analytics = RegistrationAnalytics(analyticsService)

    /**
     * Exposes the constructor's configuration read-only.
     */
    val appConfig: AppConfig get() = appConfiguration

    /** How the screen was opened, from its arguments: each picks the way it closes. */
    var isPending = false
    var isCompleted = false
    var isFailed = false
    var isCancelled = false

    /** Whether going back to sign-in keeps the screen's arguments. */
    var keepArguments = false

    /** The account to sign in to once registered. */
    val pendingParams = PendingParams()

    override fun createInitialState(): RegistrationState {
        return RegistrationState.Idle
    }

    /**
     * Both event kinds are handled synchronously here; only the network call leaves the calling
     * thread.
     */
    override fun handleAction(event: RegistrationEvent) {
        when (event) {
            is RegistrationEvent.OnRegistrationDataProvided -> handleDataProvided(event.model)
            RegistrationEvent.Dismissed -> handleRegistrationDismissed()
        }
    }

    /**
     * Disposing stops the registration's callbacks from setting state after the view model is
     * cleared.
     */
    override fun onCleared() {
        registrationObserver?.dispose()
    }

    /**
     * Picks the command from the expCtaRegistration flag: "sign-up" when it is set,
     * "register-account" otherwise; RegisterResponseMapper reads either reply.
     * The callable runs on the io scheduler.
     */
    private fun handleDataProvided(values: SparseArray<AuthParameter>) {
        // Once registered, the account is signed in to with the service (and its client name)
        // the registration was made with (RegistrationStateCollector reads them).
        ServiceCursorHelper.currentService()?.let {
            pendingParams.value = it.clientName
            pendingParams.confirmValue = it.name
        }
        val registration: Completable = if (appConfiguration.appMode.expCtaRegistration) {
            // The identity comes from AppComponent3, not from the generalInfo passed to the
            // constructor.
            val deviceIdentity = AppComponent3.get().generalInfo
            // The current service is read again and may be null, in which case activation-number
            // is sent empty.
            val service = ServiceCursorHelper.currentService()
            // The fetch's result is handed to RegisterResponseMapper, which decides whether the
            // Completable completes or errors.
            SingleFlatMapCompletable(
                SingleFromCallable(
                    InfoFetchCallable(
                        createRegisterHttpRequest("sign-up", deviceIdentity, service, values),
                        service
                    )
                ).subscribeOn(Schedulers.io()),
                RegisterResponseMapper()
            )
        } else {
            val deviceIdentity = AppComponent3.get().generalInfo
            val service = ServiceCursorHelper.currentService()
            SingleFlatMapCompletable(
                SingleFromCallable(
                    InfoFetchCallable(
                        createRegisterHttpRequest("register-account", deviceIdentity, service, values),
                        service
                    )
                ).subscribeOn(Schedulers.io()),
                RegisterResponseMapper()
            )
        }
        // The first callback reports the error (Failed with it) and the second success (Failed with
        // no error, on which the screen signs in); the observer is stored before the result arrives.
        registrationObserver = CallbackCompletableObserver(
            { setState(RegistrationState.Failed(it)) },
            { setState(RegistrationState.Failed(null)) }
        ).also { registration.subscribe(it) }
    }

    /**
     * Builds an unauthenticated request for the given command. Device fields come first, then one
     * element for each user field with a non-empty value, all wrapped in a single authentication
     * element.
     */
    private fun createRegisterHttpRequest(
        command: String,
        deviceIdentity: DeviceIdentity,
        service: Service?,
        values: SparseArray<AuthParameter>
    ): HttpRequestHelper =
        HttpRequestHelper(command, true).apply {
            useAuthentication = false
            // device-username and carrier-id are HTML-encoded before being placed between their
            // tags.
            val extraParamsBuilder = StringBuilder()
                .append(
                    String.format(
                        "<%1\$s>%2\$s</%1\$s>",
                        "device-username",
                        TextUtils.htmlEncode(deviceIdentity.hashSource)
                    )
                )
                .append(
                    String.format(
                        "<%1\$s>%2\$s</%1\$s>",
                        "carrier-id",
                        TextUtils.htmlEncode(deviceIdentity.networkOperator)
                    )
                )
                .append(
                    String.format(
                        Locale.US,
                        "<%1\$s>%2\$s</%1\$s>",
                        "client-number",
                        deviceIdentity.deviceIdHashCode()
                    )
                )
                .append(
                    String.format(
                        "<%1\$s>%2\$s</%1\$s>",
                        "activation-number",
                        if (service != null) service.activationNumber else ""
                    )
                )
                .append("<advertising-id>${deviceIdentity.loadedAffiliation}</advertising-id>")
                .append("<vendor-id>${deviceIdentity.androidId}</vendor-id>")
            // Walks the SparseArray by index. Null or empty values are skipped, so their elements
            // are left out rather than sent empty.
            for (i in 0 until values.size()) {
                val p = values.valueAt(i)
                val value = p.value
                if (!value.isNullOrEmpty()) {
                    // An entry with xmlId x and value a<b adds <x>a&lt;b</x>.
                    extraParamsBuilder.append(
                        String.format(
                            "<%1\$s>%2\$s</%1\$s>",
                            p.xmlId,
                            TextUtils.htmlEncode(value)
                        )
                    )
                }
            }
            // For example, the result looks like
            // <authentication><device-username>…</device-username>…</authentication>.
            extraParams = String.format(
                "<%1\$s>%2\$s</%1\$s>",
                "authentication",
                extraParamsBuilder.toString()
            )
        }

    private fun handleRegistrationDismissed() {
        // Posts the event on the shared relay with the most recent service from the cache.
        ValueRelay.DEFAULT.emit(ManualSignInEvent(serviceManager.latestService))
    }

}
