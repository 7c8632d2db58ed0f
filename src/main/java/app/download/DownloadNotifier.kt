/*
 * Shows download notifications: one shared progress notification for all active downloads, and a
 * separate notification for each issue that is ready to read. updateProgressNotification keeps one
 * builder in a field for as long as a batch of downloads runs. It totals the progress of
 * qualifying library items into one bar and posts it under a fixed ID. When nothing is left in
 * progress, it cancels that notification and drops the builder. The companion maps type codes to
 * channel IDs and builds the issue-ready notification with images that Glide loads synchronously.
 */
package app.download

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import app.core.buildNotification
import app.di.AppContext
import app.image3.TopCropTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import dimens.DeviceUtils
import library.MyLibraryItem
import timber.log.Timber
import java.util.Locale

class DownloadNotifier {
    /**
     * Null means no progress notification is showing. It is reset to null when downloads finish,
     * so the next batch builds a fresh builder with the current configuration.
     */
    @Volatile
    private var notificationBuilder: NotificationCompat.Builder? = null

    /**
     * Synchronized on the instance, so concurrent progress callbacks cannot interleave building,
     * summing and posting.
     */
    @Synchronized
    fun updateProgressNotification(context: Context) {
        try {
            // The nullable cast means a missing service only skips the notify or cancel calls
            // through the safe calls below.
            val notificationManager = context.getSystemService("notification") as NotificationManager?

            if (notificationBuilder == null) {
                val myLibraryIntent = AppContext.current()!!.libraryCache.createMainIntent()
                myLibraryIntent.putExtra("openDeeplink", DeepLinkItem.MyLibrary())
                myLibraryIntent.setAction("OPEN LIBRARY")

                // An explicit mutability flag is required for PendingIntents when targeting
                // Android 12 or later.
                val pendingIntent = PendingIntent.getActivity(context, 101, myLibraryIntent, PendingIntent.FLAG_IMMUTABLE)

                val shouldHideClearButton = AppContext.current()!!.appConfiguration.downloadSettings.shouldCancelAllDownloads
                notificationBuilder = NotificationCompat.Builder(context, "com.evsanor.pressreader.android.channel_download").apply {
                    setContentTitle(context.getString(R.string.pr_downloading_notification_text))
                    setSmallIcon(android.R.drawable.stat_sys_download)

                    // When shouldCancelAllDownloads is true, no content intent is set, so tapping
                    // the notification does nothing.
                    setContentIntent(if (shouldHideClearButton) null else pendingIntent)

                    // Ongoing keeps the user from swiping it away, and only-alert-once keeps each
                    // progress update from sounding again.
                    setOngoing(true)
                    setOnlyAlertOnce(true)
                    // Replaces the channel given to the constructor with channelIdFor(2), the
                    // prefix plus ".downloading".
                    setChannelId(channelIdFor(2))
                }
            }

            // Each counted item adds its progress to total and 100 to max, so the bar shows the
            // average. For example, items at 30 and 70 give total 100 of max 200, a half-full bar.
            var progressCount = 0
            var max = 0
            var total = 0
            val pressManager = AppContext.current()!!.pressManager
            val downloaderBuilder = StringBuilder()

            @Suppress("UNCHECKED_CAST")
            for (item in pressManager.getItems() as ArrayList<MyLibraryItem>) {
                // Only queued items count; free items and completed items are left out.
                if (item.isQueued() && !item.isFreeFlag && !item.isComplete) {
                    // A separator goes before every title except the first, for example "A, B".
                    if (progressCount > 0) {
                        downloaderBuilder.append(", ")
                    }
                    total += item.progress.get()
                    max += 100
                    progressCount += 1
                    downloaderBuilder.append(item.title)
                }
            }

            // If every counted item is at 100, total equals max and the else branch cancels. For
            // example, one item at 100 gives total 100 of max 100.
            if (max > 0 && total < max && progressCount > 0) {
                notificationBuilder?.apply {
                    setProgress(max, total, false)
                    setContentText(downloaderBuilder.toString())
                    setNumber(progressCount)
                }

                // The fixed ID makes each update replace the previous notification instead of
                // adding another.
                notificationManager?.notify(101, notificationBuilder?.build())
            } else {
                notificationBuilder = null

                notificationManager?.cancel(101)
            }
        } catch (e: NullPointerException) {
            Timber.e(e)
        }
    }

    companion object {
        /**
         * Type 1 maps to ".issue", 2 to ".downloading" and any other value to ".default", each
         * appended to the configured prefix.
         */
        fun channelIdFor(type: Int): String {
            val prefix = AppContext.current()!!.appConfiguration.channelPrefix
            return when (type) {
                1 -> prefix + ".issue"
                2 -> prefix + ".downloading"
                else -> prefix + ".default"
            }
        }

        fun showIssueReadyNotification(context: Context, item: MyLibraryItem) {
            // The flag is cleared at the end, so a second call for the same item returns here.
            if (!item.pdfEnabled) return
            val appContext = AppContext.current()!!.appContext
            val linkItem = DeepLinkItem.MyLibrary(item.cid)

            // The text is the issue date, formatted with the date_format_1 pattern in the default
            // locale.
            val notificationBuilder = buildNotification(appContext, null, linkItem, item.title, item.getIssueInfo().formatDate(context.getString(R.string.date_format_1), Locale.getDefault()), "com.evsanor.pressreader.android.channel_download")
            try {
                val size = DeviceUtils.dpToPx(64)

                // submit().get() blocks the calling thread until the bitmap loads, so this method
                // has to run off the main thread.
                val feed = Glide.with(context).asBitmap().load(item.thumbnailFile).submit(size, size).get()

                notificationBuilder.setLargeIcon(feed as Bitmap)

                val pictureSize = DeviceUtils.dpToPx(450)
                // If the article image URL is empty, the thumbnail file is loaded instead.
                val url = item.fetchArticles(pictureSize)

                val options = Glide.with(context)
                    .asBitmap()
                    .load(if (TextUtils.isEmpty(url)) item.thumbnailFile else url)
                    .apply(
                        RequestOptions()
                            .transform(TopCropTransformation())
                    )
                    .submit(pictureSize, pictureSize / 2)
                    .get() as Bitmap?

                val style = NotificationCompat.BigPictureStyle()

                if (options != null) {
                    style.bigPicture(options)
                }

                notificationBuilder.setStyle(style)
            } catch (e: Throwable) {
                Timber.e(e)
            }

            val modernIntent = AppContext.current()!!.libraryCache.createReaderIntent(item)

            modernIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            modernIntent.setAction("android.intent.action.VIEW")

            // The issueId hash serves as both the request code and the notification ID, so each
            // issue gets its own intent and notification. One-shot allows the intent to fire only
            // once.
            val detailsPending = PendingIntent.getActivity(context, item.issueId.hashCode(), modernIntent, PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_ONE_SHOT)

            val resources = context.getString(R.string.menu_issue_open)
            val localeIssueOpen = resources.uppercase(Locale.getDefault())

            notificationBuilder.run {
                // Icon 0 gives the action a text label only.
                addAction(0, localeIssueOpen, detailsPending)

                setContentIntent(detailsPending)

                // Auto-cancel removes the notification once it is tapped.
                setAutoCancel(true)

                setChannelId(channelIdFor(1))
            }

            val notificationManager = context.getSystemService("notification") as NotificationManager

            notificationManager.notify(item.issueId.hashCode(), notificationBuilder.build())

            item.pdfEnabled = false
            item.firstOpen = false
        }
    }
}
