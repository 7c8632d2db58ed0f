package app.core

import app.accounts.migration.ServiceCallFactory
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.net.AuthService
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

/**
 * Runs the account migrations that wait in the app's component (its pending actions) when a
 * signed-in account and a device account stand side by side in the services: as the sign-in does
 * (AuthorizationManager), the device account's data is carried over to the signed-in account,
 * from the device account's online token. The list stays as it is: the next sign-in reads it again.
 */
object PendingActionsRunner {

    @JvmStatic
    fun run(component: AppComponent3?) {
        val migrations: List<ServiceCallFactory> = component?.accountSettingsMigrations ?: return
        val services = component.serviceManager.getServiceList()
        val target = services.firstOrNull { it.entitled && it.isRegisteredUser } ?: return
        val source = services.firstOrNull { it.isDeviceAccount && it != target } ?: return
        Observable.fromIterable(ArrayList(migrations))
            .flatMapCompletable { migration -> migration.create(target, AuthService.getToken(source)).onErrorComplete() }
            .subscribeOn(Schedulers.io())
            .subscribe({}, { Timber.e(it) })
    }
}
