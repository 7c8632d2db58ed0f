/*
 * Receives Firebase push messages and turns their data payload into a single system notification.
 * Registered PushMessageHandlers see each message first, and the first one that claims it ends
 * processing. Otherwise, payload flags may schedule IxnoTorScheduler work, and a notification is
 * built only when both a title and a text are present. It can carry a deep-link command, a
 * channel, big-text or big-picture style, a large icon and action buttons. New tokens are saved to
 * user settings and preferences, then passed to every handler in the shared companion list.
 */
package com.evsanor.pressreader.android.push

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.net.Uri
import androidx.core.app.NotificationCompat
import app.lanlerix.IxnoTorScheduler
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.JsonParser
import com.evsanor.nationalpost.android.R
import app.core.buildNotification
import app.di.AppComponent3
import logging.Logger2 as Logger
import app.push.PushMessageHandler
import app.image3.TopCropTransformation
import app.gallery.StringBuilderFactory

class GcmListener : FirebaseMessagingService() {

    companion object {
        /**
         * A process-wide list of handlers that is shared by message routing and token updates.
         * Registration order decides which handler gets the first chance to claim a message.
         */
        @JvmField
        val handlers = arrayListOf<PushMessageHandler>()
    }

    override fun onMessageReceived(message: RemoteMessage) {
        Logger.instance.log(
            StringBuilderFactory.create(Logger.instance, "GcmListener", "bundle: ")
                .append(message.data)
                .toString()
        )

        for (handler in handlers) {
            if (handler.isPushMessage(message)) {
                return
            }
        }

        var data = message.data
        if (data.isNotEmpty()) {
            val component = AppComponent3.current()
            // When content-available is "1", work is scheduled and processing continues to the
            // notification. The do-get-messages-only flag is checked only otherwise, and it
            // schedules work and stops without notifying.
            if (data["content-available"] == "1") {
                IxnoTorScheduler.schedule(this)
            } else if (data["do-get-messages-only"] == "1") {
                IxnoTorScheduler.schedule(this)
                return
            }

            val contentTitle = data["content_title"]
            val contentText = data["content_text"]
            val description = data["description"]
            // Both title and text must be non-null and non-empty. Otherwise no notification is
            // posted, though scheduling above may already have happened.
            if (contentTitle?.isNotEmpty() == true && contentText?.isNotEmpty() == true) {
                var command: Uri? = null
                // If parsing fails, the error is logged and command stays null, so the
                // notification is still built without it.
                data["command"]?.let {
                    if (it.isNotEmpty()) {
                        try {
                            command = Uri.parse(it)
                        } catch (ex: Throwable) {
                            Logger.instance.warn("GcmListener")
                            Logger.instance.error(ex)
                        }
                    }
                }

                // White-labelled builds route the command through the app's own scheme and package
                if (component.appConfiguration.branding.whiteLabeled && command != null) {
                    command = command?.buildUpon()?.apply {
                        scheme(applicationContext.resources.getString(R.string.scheme))
                        authority(applicationContext.packageName)
                    }?.build()
                }

                // Only these two channel ids pass through unchanged; any other or missing value
                // falls back to the default channel.
                val channelId =
                    when (data["channel_id"]) {
                        "com.evsanor.pressreader.android.channel_breaking_news" -> "com.evsanor.pressreader.android.channel_breaking_news"
                        "com.evsanor.pressreader.android.channel_download" -> "com.evsanor.pressreader.android.channel_download"
                        else -> "com.evsanor.pressreader.android.channel"
                    }

                val notificationBuilder =
                    buildNotification(this@GcmListener, command, null, contentTitle, contentText, channelId)

                // A big-picture style set further down replaces this big-text style when an image
                // loads.
                if (description?.isNotEmpty() == true) {
                    notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(description))
                }

                data["icon"]?.let { imageUrl ->
                    if (imageUrl.isNotEmpty()) {
                        try {
                            // The icon is 64 dp in pixels; at density 2.0 that is 128×128. Glide's
                            // get() waits for the download, and any failure is logged so the
                            // notification goes out without an icon.
                            val iconSize = (64 * baseContext.resources.displayMetrics.density).toInt()
                            notificationBuilder.setLargeIcon(
                                Glide.with(baseContext)
                                    .asBitmap()
                                    .load(imageUrl)
                                    .submit(iconSize, iconSize)
                                    .get()
                            )
                        }
                        catch (ex: Throwable) {
                            Logger.instance.error(ex)
                        }
                    }
                }

                // The big-picture summary prefers the description and falls back to the content
                // text.
                val text = description?.takeIf { it.isNotEmpty() } ?: contentText
                data["image"]?.let { imageUrl ->
                    if (imageUrl.isNotEmpty()) {
                        try {
                            // The picture is 450 dp wide and half as tall, top-cropped; at density
                            // 3.0 the request is 1350×675 pixels.
                            val imageSize = (450 * baseContext.resources.displayMetrics.density).toInt()
                            val picture = Glide.with(baseContext)
                                .asBitmap()
                                .load(imageUrl)
                                .apply(RequestOptions().transform(TopCropTransformation()))
                                .submit(imageSize, imageSize / 2)
                                .get()
                            notificationBuilder.setStyle(
                                NotificationCompat.BigPictureStyle().bigPicture(picture).setSummaryText(text)
                            )
                        }
                        catch (ex: Throwable) {
                            Logger.instance.error(ex)
                        }
                    }
                }

                // The actions value must be a JSON array whose objects have "command" and
                // "content_title". An error stops the loop, but buttons already added remain on
                // the notification.
                data["actions"]?.let { actions ->
                    if (actions.isNotEmpty()) {
                        try {
                            val jsonActions = JsonParser.parseString(actions)
                            if (jsonActions.isJsonArray) {
                                val array = jsonActions.asJsonArray
                                array.forEach { element ->
                                    val action = element.asJsonObject
                                    val resultIntent = component.libraryCache.createMainIntent()
                                        .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                                        .setData(
                                            Uri.parse(
                                                action["command"].asString
                                            )
                                        )
                                        .setAction(Intent.ACTION_VIEW)

                                    // Each button opens the main activity with the action's
                                    // command as data and clears the activities above it. The
                                    // request code comes from the hash of the whole actions
                                    // string.
                                    val resultPendingIntent: PendingIntent = PendingIntent.getActivity(
                                        baseContext,
                                        actions.hashCode(),
                                        resultIntent,
                                        PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                                    )
                                    val contentTitle = action["content_title"].asString
                                    notificationBuilder.addAction(0, contentTitle, resultPendingIntent)
                                }
                            }
                        } catch (ex: Throwable) {
                            Logger.instance.error(ex)
                        }
                    }
                }

                val notificationManager =
                    baseContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                // A fixed notification id means each new push replaces the previous notification
                // instead of adding another.
                notificationManager.notify(11031982, notificationBuilder.build())
            }
        }
    }

    /**
     * The token is kept in the in-memory settings and written to preferences under "push_id"
     * asynchronously via apply(). Every registered handler is then notified.
     */
    override fun onNewToken(token: String) {
        val settings = AppComponent3.current().userSettings
        settings.pushId = token
        settings.prefs.edit().putString("push_id", token).apply()

        for (handler in handlers) {
            handler.onNewToken(token)
        }
    }
}
