/*
 * Sets up the application process. onCreate installs the AppInitializer, then reads the current
 * AppComponent3 and its appConfiguration and hands tracker objects to component.eventStorage. Some
 * trackers are always added, and others only when a key or flag in the config is set. It then
 * subscribes to a push topic and starts Preloader. onConfigurationChanged reapplies locale and
 * device info from the same configuration object, and the WorkManager provider supplies a default
 * configuration.
 */
package com.evsanor.pressreader.android.app_oem

import analytics.WebTrackingListener
import android.app.Application
import android.content.res.Configuration
import app.analytics.ConsumerMap
import app.di.AppComponent3
import app.main.FiltersState
import app.notifications.FirebaseAnalyticsTracker
import app.notifications.AppDeeplinkHandler
import app.notifications.BrazeTracker
import app.notifications.GoogleAnalyticsTracker
import app.notifications.SpoorTrackingListener
import com.braze.BrazeActivityLifecycleCallbackListener
import com.braze.ui.BrazeDeeplinkHandler
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.messaging.FirebaseMessaging
import dimens.DeviceUtils
import logging.Logger2
import analytics5.OfflineAnalyticsDatabase
import analytics5.OfflineAnalyticsHolder
import preload.Preloader
import analytics2.AnalyticsConfigRepository
import analytics2.AnalyticsReporter
import analytics2.AnalyticsService
import analytics2.ArticleActionHandler
import spoor.Spoor
import app.di3.AppInitializer
import analytics3.DefaultAnalyticsTracker

class App : Application(), androidx.work.Configuration.Provider {
    /** The scheduled jobs' WorkManager starts on its first use with this (the default) configuration. */
    override fun getWorkManagerConfiguration() = androidx.work.Configuration.Builder().build()

    /**
     * Runs on every system configuration change, such as a locale switch or rotation, so locale,
     * collected device info and DeviceUtils follow the new configuration.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        with(AppComponent3.getCurrent().appConfiguration) {
            applyLocale()
            collectDeviceInfo()
            DeviceUtils.refresh(context)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // Assigned before any AppComponent3.getCurrent() call below; FiltersState starts from
        // null.
        AppInitializer.instance = AppInitializer(this, FiltersState(null))

        val component = AppComponent3.getCurrent()
        val config = AppComponent3.getCurrent().appConfiguration

        // Computed once and used twice: here to register the Braze lifecycle callbacks and
        // deeplink handler, and later to add the BrazeTracker. An empty brazeApiKey turns both
        // off.
        val brazeEnabled = !config.oemBuildParams.brazeApiKey.isEmpty()
        if (brazeEnabled) {
            registerActivityLifecycleCallbacks(BrazeActivityLifecycleCallbackListener(true, true))
            BrazeDeeplinkHandler.setBrazeDeeplinkHandler(AppDeeplinkHandler())
        }

        // Each non-empty key here and below (trackerKey, googleAnalyticsWebId, partnerTrackerKey,
        // publisherTrackerKey) adds its own DefaultAnalyticsTracker, all built from the same
        // arguments; the key only decides whether one is added.
        if (!config.analyticsSettings.trackerKey.isEmpty()) {
            component.eventStorage.onTrackerAdded(DefaultAnalyticsTracker.create(
                    component.context,
                    component.serviceManager,
                    config,
                    component.preferences))
        }
        if (config.oemBuildParams.enableSpoor) {
            // Creates the shared Spoor instance on first use
            Spoor.initialize(component.context)
            component.eventStorage.onTrackerAdded(SpoorTrackingListener(
                    component.context,
                    component.preferences,
                    component.serviceManager))
        }
        // orEmpty maps a null id to "", so null and empty both skip this block. A set id adds two
        // listeners, a DefaultAnalyticsTracker and a WebTrackingListener.
        if (!config.analyticsSettings.googleAnalyticsWebId.orEmpty().isEmpty()) {
            val webTracker = DefaultAnalyticsTracker.create(
                    component.context,
                    component.serviceManager,
                    config,
                    component.preferences)
            component.eventStorage.onTrackerAdded(webTracker)
            component.eventStorage.onTrackerAdded(WebTrackingListener())
        }
        if (!config.analyticsSettings.partnerTrackerKey.isEmpty()) {
            val tracker = DefaultAnalyticsTracker.create(
                    component.context,
                    component.serviceManager,
                    config,
                    component.preferences)
            component.eventStorage.onTrackerAdded(tracker)
        }
        if (!config.analyticsSettings.publisherTrackerKey.isEmpty()) {
            val tracker = DefaultAnalyticsTracker.create(
                    component.context,
                    component.serviceManager,
                    config,
                    component.preferences)
            component.eventStorage.onTrackerAdded(tracker)
        }

        // The Firebase and Google Analytics trackers are added whatever keys the config holds.
        val firebaseAnalytics = FirebaseAnalytics.getInstance(this)
        component.eventStorage.onTrackerAdded(FirebaseAnalyticsTracker(firebaseAnalytics, config))
        component.eventStorage.onTrackerAdded(
                GoogleAnalyticsTracker(
                        component.context,
                        config,
                        component.searchProvider,
                        component.serviceManager))

        // One AnalyticsConfigRepository is shared by the reporter and the ArticleActionHandler,
        // and the reporter gets an offline holder backed by the component's database helper; only
        // the handler goes to eventStorage.
        if (config.analyticsSettings.analyticsEnabled) {

            val serviceManager = component.serviceManager
            val analyticsService = AnalyticsService(serviceManager)
            val appContext = this
            val configRepository = AnalyticsConfigRepository(
                    appContext,
                    analyticsService,
                    config)

            val generalInfo = component.preferences
            val reporter = AnalyticsReporter(
                    configRepository,
                    generalInfo,
                    component.serviceManager,
                    OfflineAnalyticsHolder(
                            OfflineAnalyticsDatabase(
                                    component.databaseHelper)))

            component.eventStorage.onTrackerAdded(
                    ArticleActionHandler(
                            configRepository,
                            reporter))

        }

        if (brazeEnabled) {
            val braze = BrazeTracker(
                    component.context,
                    component.serviceManager,
                    component.searchProvider,
                    ConsumerMap.create(component.bookRepository),
                    config)
            component.eventStorage.onTrackerAdded(braze)
        }

        // Inside with, this is the topic string, and an empty topic skips subscription. Any
        // exception is logged at debug level, so startup continues.
        with(config.oemBuildParams.publisherPushTopicChannel) {
            if (!isEmpty()) {
                try {
                    FirebaseMessaging.getInstance().subscribeToTopic(this)
                } catch (e: Exception) {
                    Logger2.instance.debug(e)
                }
            }
        }
        // Runs last, after every tracker is registered and the topic subscription has been
        // attempted.
        Preloader.start()
    }
}
