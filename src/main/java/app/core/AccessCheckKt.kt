/*
 * Decides whether a publication may be opened, and runs the given block once access is confirmed.
 * An item that is not a title is resolved to its catalog title and checked again. A title passes
 * straight through unless the configuration asks for expiry checks and either the stored expiry is
 * past or isClockRolledBack reports true. In that case, when online, the title is refreshed on an
 * io thread, delivered on the main thread tied to the activity, and checked again. If it is still
 * expired, an order flow starts whose callback runs the block only on success; offline, only an
 * explanatory dialog is shown.
 */
@file:JvmMultifileClass
@file:JvmName("AccessCheckKt")

package app.core

import io.reactivex.Single

import timber.log.Timber

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.core.content.edit
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.catalog.Newspaper
import app.di.AppContext
import app.hub.ConsumerAdapter
import app.rx.ActivityBoundTransformer
import com.evsanor.pressreader.android.core.catalog.IssueDateInfo
import io.reactivex.functions.BiConsumer
import io.reactivex.internal.observers.BiConsumerSingleObserver
import java.util.Calendar
import kotlin.math.max

/**
 * Check if current accessMode has permission for the service.
 * @param  activity            [Activity] context
 * @param  disposables         container where the subscription will be stored
 * @param  newspaper           [NavItem] of the service
 * @param  onPermissionGranted block that will be executed if access is granted
 */
fun checkAccessPermission(activity: Activity, disposables: CompositeDisposable?, newspaper: ServiceIssue, onPermissionGranted: () -> Unit) {
    // A library item (as the library's tiles, Page view and the opening after an order hand it) is
    // checked by its catalog title, which carries the access expiry; without one it does not open.
    if (newspaper !is Newspaper) {
        // The title found here is a Newspaper, so the nested call goes straight to the expiry
        // check and recurses no further.
        AppComponent3.getInstance().bookDb.findNewspaper(null, newspaper.getCid())
            ?.let { checkAccessPermission(activity, disposables, it, onPermissionGranted) }
        return
    }

    // With the config flag off, access is granted at once. A null expiry date counts as not
    // expired unless isClockRolledBack returns true.
    if (AppComponent3.getInstance().getAppConfiguration().offlineReading.checkAccessExpiry
            && (newspaper.accessExpiryDate?.before(Calendar.getInstance().time) == true || isClockRolledBack(activity))) {
        // Without a connection the expiry cannot be refreshed, so the user only gets a dialog and
        // the block does not run.
        if (NetworkUtils.isNetworkConnected()) {
            // ActivityBoundTransformer ties delivery of the refreshed title to the activity passed
            // in.
            val single = Single.fromCallable(NewspaperRefresh(newspaper))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(ActivityBoundTransformer<Newspaper>(activity))
            // Errors are logged here and again in the observer below, which also decides whether
            // to show them.
            val withErrorLog = single.doOnError(ConsumerAdapter(0, { error: Throwable ->
                Timber.tag("checkAccessPermission")
                Timber.e(error)
            }))
            // The BiConsumer receives either the refreshed title or the error for one result.
            val observer = BiConsumerSingleObserver<Newspaper>(BiConsumer({ serviceInfo: Newspaper?, throwable: Throwable? ->
                if (serviceInfo != null) {
                    val accessExpiryDate = serviceInfo.accessExpiryDate
                    // Re-checked against the refreshed expiry, so access renewed elsewhere is
                    // granted without an order.
                    if (accessExpiryDate?.before(Calendar.getInstance().time) == true
                            || isClockRolledBack(activity)) {
                        // The order flow is preset with the item id, the issue date and the
                        // service named by the refreshed title. PermissionCallback runs the block
                        // only when the order reports true.
                        val purchaseFlow = AppContext.current().createNavigation(activity)
                        purchaseFlow.orderState.issueId = newspaper.getCid()
                        purchaseFlow.orderState.issueDate = IssueDateInfo(newspaper.getIssueDate())
                        purchaseFlow.orderState.service = AppComponent3.getInstance().serviceManager.getServiceByName(serviceInfo.getServiceName())
                        purchaseFlow.pendingCallback = PermissionCallback(onPermissionGranted)
                        purchaseFlow.requestOrder()
                    } else {
                        onPermissionGranted.invoke()
                    }
                }

                throwable?.let {
                    Timber.tag("checkAccessPermission")
                    Timber.e(it)
                    // Only ResponseExceptions with a non-empty message reach the user; any other
                    // error is only logged.
                    if (it is ResponseException
                            && it.message?.isNotEmpty() == true) {
                        AlertDialog
                                .Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                                .setMessage(it.message)
                                .setPositiveButton(R.string.btn_ok, DismissByKindListener(0))
                                .show()
                    }
                }
            }))
            // The observer is itself the disposable. Adding it to the caller's container lets it
            // be cleared together with the screen; with a null container it is not tracked.
            withErrorLog.subscribe(observer)
            disposables?.add(observer)
        } else {
            AlertDialog
                    .Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setMessage(R.string.read_expired_offline)
                    .setPositiveButton(R.string.btn_ok, DismissByKindListener(0))
                    .show()
        }
    } else {
        // Expiry checks are off or access is still valid, so access is granted at once.
        onPermissionGranted.invoke()
    }
}
