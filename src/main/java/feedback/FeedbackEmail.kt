/*
 * Builds and launches a feedback email with device, app and activation details, plus a line on how
 * logs were provided. Callers pick a LogState: a URL of uploaded logs, a throwable whose stack
 * trace is written into the body, a file attached through FileProvider, or a refusal. A missing
 * email client yields a short toast instead of an exception.
 */
package feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import app.di.AppComponent3 as AppComponent
import com.evsanor.nationalpost.android.R
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import timber.log.Timber
import androidx.core.content.FileProvider

object FeedbackEmail {

    fun sendFeedbackEmail(context: Context, logFile: LogState) {
        val prefs = AppComponent.current().preferences
        val config = AppComponent.current().appConfiguration

        val activations = mutableListOf<String>()
        // Each service adds its activationId, or its activationNumber when the id is null or
        // empty; services with neither are skipped, e.g. ids "A1" and "" with the second number
        // "77" give [A1, 77].
        AppComponent.current().serviceManager.getServiceList().forEach { service ->
            var id = service.activationId

            if (id.isNullOrEmpty()) {
                service.activationNumber?.let {
                    id = it
                }
            }

            if (!id.isNullOrEmpty()) {
                activations.add(id)
            }
        }

        // ACTION_SEND carries the extras, while the ACTION_SENDTO selector with a mailto URI
        // restricts matching apps to email handlers.
        val intent = Intent(Intent.ACTION_SEND)
        with(Intent(Intent.ACTION_SENDTO)) {
            data = Uri.parse("mailto:")
            intent.selector = this
        }
        // Lets startActivity work from a context that is not an Activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK

        intent.putExtra(Intent.EXTRA_EMAIL, arrayOf(config.settingsOptions.prefFeedbackEmail))
        val subject = context.getString(
            R.string.pref_feedback_subject,
            context.getString(R.string.app_name),
            prefs.versionName,
            activations.joinToString()
        )
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)

        // The when is exhaustive over the sealed LogState, so a new subclass needs a branch here.
        val logFileDescription = when (logFile) {
            is LogState.UrlLogState -> logFile.url
            is LogState.ThrowableLogState ->
                StringWriter().run {
                    val writer = PrintWriter(this)
                    logFile.throwable.printStackTrace(writer)
                    writer.flush()
                    this
                }.toString()
            is LogState.FileLogState -> "Logs attached as file"
            LogState.RefusedLogState -> "Refused to provide logs"
        }

        // trimIndent strips the common indentation; activations appear here in list form, e.g.
        // [A1, 77], while the subject uses joinToString, giving A1, 77.
        val techInfo = """
            ${context.getString(R.string.pref_feedback_moto)}
            
            ---
            Technical Log files: $logFileDescription
            Model: ${prefs.manufacturer} ${prefs.model}
            Android Version: ${Build.VERSION.RELEASE}
            Device ID: ${prefs.deviceId}
            Application version: ${prefs.packageName} ${prefs.versionName}
            Activation: $activations
            ---
        """.trimIndent()

        intent.putExtra(Intent.EXTRA_TEXT, techInfo)
        // A file is attached only when it exists and FileProvider accepts it under the
        // package-name authority; otherwise the email is sent without a stream.
        if (logFile is LogState.FileLogState) {
            if (logFile.file.exists()) {
                try {
                    val fileUri = FileProvider.getUriForFile(context, prefs.packageName, logFile.file)
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri)
                    // Grants the receiving email app access to the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                } catch (e: IllegalArgumentException) {
                    Timber.d(e)
                }
            }
        }

        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.d(e)
            Toast.makeText(
                context,
                context.getString(R.string.dlg_no_email_client),
                Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Outcome of log collection; it decides the log line in the body and whether a file is
     * attached.
     */
    sealed class LogState {
        class ThrowableLogState(val throwable: Throwable) : LogState()
        class UrlLogState(val url: String) : LogState()
        class FileLogState(val file: File) : LogState()
        object RefusedLogState : LogState()
    }
}
