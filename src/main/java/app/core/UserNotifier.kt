package app.core

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

/**
 * The user notifications and progress dialogs of DialogUtilsKt.kt, for the classes that are handed
 * a notifier (the hotspot manager, the library's issue opener).
 */
class UserNotifier {
    /** The credits hint the order flow shows once (ResultConsumer reads it). */
    @JvmField
    val creditsHint = app.hints.CreditsHint()

    fun showNotification(context: Context, title: String, text: String) =
        app.core.showNotification(context, title, text)

    fun cancelNotification(context: Context) = app.core.cancelNotification(context)

    fun createProgressDialog(context: Context, message: CharSequence?, indeterminate: Boolean,
                             cancelListener: DialogInterface.OnCancelListener?): ProgressDialog =
        app.core.createProgressDialog(context, message, indeterminate, cancelListener)

    fun createSimpleAlertDialog(context: Context, title: String, message: String) =
        app.core.createSimpleAlertDialog(context, title, message)

    fun createAlertDialog(themeRes: Int, context: Context, title: String, message: String) =
        app.core.createAlertDialog(themeRes, context, title, message)

    companion object {
        /** An error alert: the title, the error's text (empty when the error has none) and OK. */
        @JvmStatic
        fun createErrorDialog(context: Context, title: String, message: String?) =
            app.core.createAlertDialog(-1, context, title, message ?: "")
    }
}
