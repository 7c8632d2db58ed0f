/*
 * Builds alert, progress and notification UI for a Context. createAlertDialog reports any attempt
 * to show on a finishing activity and returns a SilentAlertDialog instead. showNotification and
 * cancelNotification share one fixed notification id, so a new notification replaces the last one
 * and cancel removes it. Notifications are built by buildNotification, which wraps the intent from
 * createMainIntent in a one-shot PendingIntent.
 */
package app.core

import timber.log.Timber

import android.app.NotificationManager
import android.app.PendingIntent
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import androidx.core.app.NotificationCompat
import androidx.core.content.res.ResourcesCompat
import app.di.AppComponent3 as AppComponent
import app.context.RouterLookup
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem

fun createAlertDialog(themeId: Int, context: Context, title: String, message: String): AlertDialog {
    val activity = RouterLookup.getActivity(context)
    // The check only applies when an activity can be found for the context; with none, the dialog
    // is built normally.
    if (activity != null && activity.isFinishing) {
        // trying to show alert on closed activity.
        val stackTrace = try {
            Thread.currentThread().stackTrace
        } catch (e: Exception) {
            Timber.e(e); null
        }

        // Every stack frame is appended with no separator as class, method and line, so the report
        // shows the call path that tried to show the dialog.
        val stringBuilder = StringBuilder()
        stackTrace?.forEach {
            stringBuilder.append(
                it.className + " Method " + it.methodName + " Line=" + it.lineNumber
            )
        }

        val error = RuntimeException(
            "Trying to show alert withing closed activity. $title $message $context Stack: $stringBuilder"
        )

        Timber.e(error)
        AppComponent.current().pushService.onError(error)
        // now where is we have to return anything so just return silent dialog
        return SilentAlertDialog(context, 0)
    }

    // A themeId of -1 selects the builder's default theme; any other value is passed on as the
    // theme resource.
    val dialogBuilder = if (themeId != -1) {
        AlertDialog.Builder(context, themeId)
    } else {
        AlertDialog.Builder(context)
    }
    dialogBuilder.setTitle(title).setMessage(message).setPositiveButton(R.string.btn_ok, DismissClickListener2())
    return dialogBuilder.create()
}

fun createSimpleAlertDialog(context: Context, title: String, message: String): AlertDialog {
    return createAlertDialog(-1, context, title, message)
}

fun showNotification(context: Context, title: String, text: String) {
    val builder = buildNotification(
        context = context,
        data = null,
        deeplink = null,
        notificationTitle = title,
        text = text,
        channel = "com.evsanor.pressreader.android.channel"
    )

    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.notify(11044, builder.build())
}

fun buildNotification(
    context: Context,
    data: Uri?,
    deeplink: DeepLinkItem.MyLibrary?,
    notificationTitle: String?,
    text: String,
    channel: String
): NotificationCompat.Builder {
    val application = context.applicationContext
    val routeService = AppComponent.current().libraryCache
    // Assigning flags replaces any flags the main intent already had; the data Uri may be null.
    val intent = routeService.createMainIntent().apply {
        flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        setData(data)
        action = Intent.ACTION_VIEW

        // links on the app's own hosts are handed over as branch links in a new session
        if (data?.scheme != null
            && data?.authority != null
            && data.scheme == "https"
            && (data.authority == "newsapp.example" || data.authority == "newsapp-alternate.example")) {
            putExtra("branch", data)
            putExtra("branch_force_new_session", true)
        }

        if (deeplink != null) {
            putExtra("openDeeplink", deeplink)
        }
    }

    // FLAG_ONE_SHOT lets the pending intent fire only once, and FLAG_IMMUTABLE stops the receiver
    // from changing its intent.
    val intentFlags = PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE

    // The request code keeps pending intents for different links apart. A null Uri hashes to 0, so
    // with no data and no deeplink the code is 0, and with a deeplink it is the deeplink's hash.
    val requestCode = if (deeplink != null) {
        data.hashCode() + deeplink.hashCode()
    } else {
        data.hashCode()
    }

    val contentIntent = PendingIntent.getActivity(context, requestCode, intent, intentFlags)

    val builder = NotificationCompat.Builder(application, channel)

    // When the notification is expanded, the big-text style shows the full text and title;
    // setContentText supplies the collapsed line.
    val style = NotificationCompat.BigTextStyle()
    style.setBuilder(builder)
    style.bigText(text)
    style.setBigContentTitle(notificationTitle)

    val resources = context.resources
    val backgroundColor = ResourcesCompat.getColor(resources, R.color.pressreader_main_green, null)

    builder.setContentTitle(notificationTitle)
    builder.setSmallIcon(R.drawable.logo_statusbar)
    builder.setColor(backgroundColor)
    builder.setAutoCancel(true)
    builder.setContentText(text)
    builder.setStyle(style)
    builder.setContentIntent(contentIntent)

    return builder
}

fun cancelNotification(context: Context) {
    val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    notificationManager.cancel(11044)
}

/**
 * On success, returns a dialog that is already showing in the info-dialog alert theme. Any
 * Throwable, including one from show, is logged and replaced by a SafeProgressDialog on the plain
 * context, which is not shown here.
 */
fun createProgressDialog(context: Context, message: CharSequence?, indeterminate: Boolean, cancelListener: DialogInterface.OnCancelListener?): ProgressDialog =
    try {
        val contextThemeWrapper =
            ContextThemeWrapper(context, R.style.Theme_Pressreader_Info_Dialog_Alert)
        SafeProgressDialogCompat(contextThemeWrapper).apply {
            setTitle("")
            setMessage(message)
            isIndeterminate = indeterminate
            setCancelable(true)
            setOnCancelListener(cancelListener)
            show()
        }
    } catch (e: Throwable) {
        Timber.e(e)
        SafeProgressDialog(context)
    }
