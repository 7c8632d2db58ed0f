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
      // Kinds 0 to 4 all treat the payload as a callback and pass the argument straight through.
      0, 2, 3, 4 -> {
        val l = payload as Function1<Any?, Unit>
        l(arg0)
      }
      1 -> {
        val l = payload as Function1<Any?, Unit>
        l(arg0)
      }
      else -> {
        val x = payload as DownloadService
        val a = arg0 as DownloadItemHolder
        val baseContext = x.baseContext
        val a1 = a.item
        val notifier = AppContext.getInstance().getAppConfiguration().downloadSettings
        // When download notifications are disabled in the configuration, nothing is shown.
        if (!notifier.notificationsDisabled) {
          val r = AppContext.getInstance().getUserNotifier()
          val c = AppContext.getInstance().context
          val d = DeepLinkItem.MyLibrary(a1.cid)
          val title = baseContext.getString(R.string.auto_download_issue_available,
              a1.title)
          val b = baseContext.getString(R.string.date_format_1)
          val d1 = Locale.getDefault()
          // The issue date is formatted with the app's date pattern and the device's default
          // locale.
          val datetime = a1.getIssueInfo().formatDate(b, d1)
          val builder = buildNotification(c, null, d, title, datetime,
              "com.evsanor.pressreader.android.channel_download")
          builder.setAutoCancel(true)
          // The channel is overridden after building so the download channel for id 1 is used.
          builder.setChannelId(DownloadNotifier.channelIdFor(1))
          val systemService = baseContext.getSystemService(Context.NOTIFICATION_SERVICE)
          val d2 = systemService as NotificationManager
          // Using the issue id hash as the notification id makes a repeat notification for the
          // same issue replace the earlier one.
          d2.notify(a1.issueId.hashCode(), builder.build())
        }
      }
    }
  }
}
