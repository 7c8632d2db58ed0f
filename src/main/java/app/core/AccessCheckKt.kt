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
import com.evsanor.pressreader.android.BaseActivity
import com.evsanor.pressreader.android.core.net.exception.ResponseException
import app.di.AppComponent3
import com.evsanor.pressreader.android.core.catalog.Newspaper
import transformers.ActivityTransformer
import java.util.Calendar
import kotlin.math.max

/**
 * Check if current accessMode has permission for the service.
 * @param  activity            [Activity] context
 * @param  disposables         container where the subscription will be stored
 * @param  newspaper           [NavItem] of the service
 * @param  onPermissionGranted block that will be executed if access is granted
 */
fun checkAccessPermission(activity: Activity, disposables: CompositeDisposable?, newspaper: NavItem, onPermissionGranted: () -> Unit) {
    // Non-Newspaper items return silently and the granted block never runs.
    if (newspaper !is Newspaper) {
        return
    }

    // Access is rechecked when expiry checking is on and either the stored expiry has passed or
    // the device clock was moved back.
    if (AppComponent3.getInstance().getAppConfiguration().offlineReading.checkAccessExpiry
            && (newspaper.accessExpiryDate?.before(Calendar.getInstance().time) == true || isClockRolledBack(activity))) {
        if (NetworkState.isOnline()) {
            // Refreshes the newspaper off the main thread, then delivers on the main thread
            // through the activity transformer.
            val single = Single.fromCallable(NewspaperRefresh(newspaper))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .g(ActivityTransformer<Newspaper>(activity))
            val withErrorLog = single.doOnError(ConsumerAdapter(0, { error: Throwable ->
                Timber.tag("checkAccessPermission")
                Timber.e(error)
            }))
            val observer = gu.d_2<Newspaper>(BiConsumerAdapter({ serviceInfo: Newspaper?, throwable: Throwable? ->
                if (serviceInfo != null) {
                    val accessExpiryDate = serviceInfo.accessExpiryDate
                    // Rechecks expiry on refreshed data; still expired starts a purchase flow,
                    // which grants only on a successful result.
                    if (accessExpiryDate?.before(Calendar.getInstance().time) == true
                            || isClockRolledBack(activity)) {
                        val purchaseFlow = AppComponent3.getInstance().purchaseFlow(activity as BaseActivity)
                        purchaseFlow.cid = newspaper.getCid()
                        purchaseFlow.issueDate = newspaper.getIssueDate()
                        purchaseFlow.subscriptionModel = AppComponent3.getInstance().subscriptionModels().forService(serviceInfo.getServiceName())
                        purchaseFlow.callback = PermissionCallback(onPermissionGranted)
                        purchaseFlow.start()
                    } else {
                        onPermissionGranted.invoke()
                    }
                }

                throwable?.let {
                    Timber.tag("checkAccessPermission")
                    Timber.e(it)
                    // Only server errors with a non-empty message are shown; others are just
                    // logged.
                    if (it is ResponseException
                            && it.message?.isNotEmpty() == true) {
                        AlertDialog
                                .Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                                .setMessage(it.message)
                                .setPositiveButton(R.string.btn_ok, ErrorDialogListener(0))
                                .show()
                    }
                }
            }))
            withErrorLog.d(observer)
            // Stored so the subscription can be disposed with its owner; a null container leaves
            // it undisposed.
            disposables?.c(observer)
        } else {
            AlertDialog
                    .Builder(activity, R.style.Theme_Pressreader_Info_Dialog_Alert)
                    .setMessage(R.string.read_expired_offline)
                    .setPositiveButton(R.string.btn_ok, OfflineDialogListener(0))
                    .show()
        }
    } else {
        onPermissionGranted.invoke()
    }
}
