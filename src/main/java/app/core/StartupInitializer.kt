/*
 * Runs the application's startup steps. It sets the logger tag and logs the version, turns on
 * cookies for web views, and schedules a background cache cleanup. On Android 8.0 and later it
 * also makes sure the app's four notification channels exist. Each channel is created only if the
 * manager does not already have it, so repeated startups leave existing channels untouched. Every
 * new channel takes its badge setting from the app configuration.
 */
package app.core

import logging.Logger2

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.webkit.CookieManager
import app.di.AppComponent3 as AppComponent
import app.files.CacheCleaner
import com.google.android.gms.common.GoogleApiAvailability
import com.evsanor.nationalpost.android.R
import java.util.Calendar
import util.HandlerUtils

object StartupInitializer {
    @JvmStatic
    fun initialize(instance: AppComponent) {
        val version = instance.preferences.versionName

        val logger = Logger2.instance
        logger.setTag(instance.appContext.getString(R.string.app_name))
        logger.info("Started version $version")

        // A failure in cookie setup is logged, and startup carries on.
        try {
            val instance = CookieManager.getInstance()
            instance.setAcceptCookie(true)
            CookieManager.setAcceptFileSchemeCookies(true)
        } catch (e: Throwable) {
            logger.error(e)
        }

        HandlerUtils.init()
        val handler = HandlerUtils.getHandler()
        // The cleanup is queued about 10 seconds after startup and runs on the common thread pool,
        // not on the handler's thread.
        handler.postDelayed({
            ThreadPool.COMMON.submit(CacheCleanupTask())
        }, 10000)


        val appContext = instance.appContext
        // Notification channels exist only from API 26 (Android 8.0), so older versions skip this
        // whole block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val showBadge = AppComponent.current().appConfiguration.notifications.showBadge


            val manager: NotificationManager? = appContext.getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager?

            if (manager != null) {
                // The main and breaking-news channels are looked up by id, and the radio and
                // download channels through their query helpers. Only the main and breaking-news
                // channels get the app's green light colour.
                if (manager.getNotificationChannel("com.evsanor.pressreader.android.channel") == null) {
                    val channel = MainChannelFactory.createMainChannel(
                        appContext.getString(R.string.general),
                    )
                    channel.enableLights(true)
                    channel.lightColor = appContext.getColor(R.color.pressreader_main_green)
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }

                if (RadioChannelQuery.findRadioChannel(manager) == null) {
                    val channel = RadioChannelFactory.createRadioChannel(
                        appContext.getString(R.string.btn_listen),
                    )
                    channel.setShowBadge(showBadge)

                    manager.createNotificationChannel(channel)
                }

                if (DownloadChannelQuery.findDownloadChannel(manager) == null) {
                    val channel = DownloadChannelFactory.createDownloadChannel(
                        appContext.getString(R.string.btn_downloading),
                    )
                    channel.setShowBadge(showBadge)

                    manager.createNotificationChannel(channel)
                }

                if (manager.getNotificationChannel("com.evsanor.pressreader.android.channel_breaking_news") == null) {
                    val channel = BreakingNewsChannelFactory.createBreakingNewsChannel(
                        appContext.getString(R.string.breaking_news),
                    )
                    channel.lightColor = appContext.getColor(R.color.pressreader_main_green)
                    channel.setShowBadge(showBadge)
                    manager.createNotificationChannel(channel)
                }
            }

            // Play services' own notifications go to the main channel (it must exist by now).
            GoogleApiAvailability.getInstance().setDefaultNotificationChannelId(appContext, "com.evsanor.pressreader.android.channel")
        }
    }

    /**
     * Deletes stale cache data: old files in the cache directory, files in temp and
     * store_thumbnail older than seven days, and old issues. Each step after the first has its own
     * catch, so a failure there is logged without stopping the rest. An exception in the first
     * step ends run early.
     */
    class CacheCleanupTask : ThreadPool.CancellableTask() {
        override fun run() {
            StorageUtils.deleteOldFiles(StorageUtils.getCacheDirectory())

            try {
                val calendar = Calendar.getInstance()
                // Example: run on the 10th, the cut-off is the 3rd at the same time of day.
                calendar.add(Calendar.DAY_OF_MONTH, -7)
                CacheCleaner.deleteFilesOlderThan(StorageUtils.getSubDirectory("temp"), calendar.timeInMillis)
            } catch (e: Throwable) {
                Logger2.log(e)
            }

            try {
                CacheCleaner.cleanOldIssues()
            } catch (e: Throwable) {
                Logger2.log(e)
            }

            try {
                val calendar = Calendar.getInstance()
                calendar.add(Calendar.DAY_OF_MONTH, -7)
                CacheCleaner.deleteFilesOlderThan(StorageUtils.getSubDirectory("store_thumbnail"), calendar.timeInMillis)
            } catch (e: Throwable) {
                Logger2.log(e)
            }
        }
    }
}
