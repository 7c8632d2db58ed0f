/*
 * Consumes values in different ways depending on kind. Kinds 0 to 4 pass the value to a stored
 * callback. Any other kind treats payload as a DownloadService and the value as a
 * DownloadItemHolder, then posts a "new issue available" notification for it.
 */
package app.books3

import android.app.NotificationManager
import android.content.Context
import app.core.buildNotification
import app.di.AppContext
import app.download.DownloadItemHolder
import app.download.DownloadNotifier
import com.evsanor.nationalpost.android.R
import com.evsanor.pressreader.android.core.downloading.DownloadService
import com.evsanor.pressreader.android.deeplinking.DeepLinkItem
import java.util.Locale
import io.reactivex.functions.Consumer

public class NotificationConsumer public constructor(
  private val kind: Int,
  private val payload: Any?,
) : Consumer<Any?> {
  public override fun accept(arg0: Any?): Unit {
    when (kind) {
      0, 2, 3, 4 -> {
        val callback = payload as Function1<Any?, Unit>
        callback(arg0)
      }
      1 -> {
        val callback = payload as Function1<Any?, Unit>
        callback(arg0)
      }
      else -> {
        val service = payload as DownloadService
        val holder = arg0 as DownloadItemHolder
        val baseContext = service.baseContext
        val issue = holder.item
        val notifier = AppContext.getInstance().getAppConfiguration().downloadSettings
        // When the download settings disable notifications, nothing is shown at all.
        if (!notifier.notificationsDisabled) {
          AppContext.getInstance().getUserNotifier()
          val context = AppContext.getInstance().context
          val deepLink = DeepLinkItem.MyLibrary(issue.cid)
          val title = baseContext.getString(R.string.auto_download_issue_available,
              issue.title)
          // The date text uses the date_format_1 pattern in the device's default locale.
          val datePattern = baseContext.getString(R.string.date_format_1)
          val locale = Locale.getDefault()
          val datetime = issue.getIssueInfo().formatDate(datePattern, locale)
          // Tapping the notification opens the MyLibrary deep link for this issue's cid. The title
          // names the issue.
          val builder = buildNotification(context, null, deepLink, title, datetime,
              "com.evsanor.pressreader.android.channel_download")
          // Auto-cancel removes the notification once it is tapped. The channel id from
          // DownloadNotifier replaces the one given to buildNotification.
          builder.setAutoCancel(true)
          builder.setChannelId(DownloadNotifier.channelIdFor(1))
          val systemService = baseContext.getSystemService(Context.NOTIFICATION_SERVICE)
          val notificationManager = systemService as NotificationManager
          // The id comes from the issue id's hash code. So a second notification for the same
          // issue replaces the first instead of adding another.
          notificationManager.notify(issue.issueId.hashCode(), builder.build())
        }
      }
    }
  }
}
