package component

import analytics3.CompositeAnalyticsTracker
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.di.AppComponent
import app.di.ArticleDetailsComponent
import app.di.ViewModelFactory
import app.download2.ResourceUrlDownloader
import app.handlers.AuthorizationManager
import app.hotspot.HotspotManager
import app.inject.AutoTranslateSettingsViewModel
import app.mirovik.presenter.AutoTranslationRepository
import app.network.client.ServerConfig
import app.settings.ArticleProvider
import app.settings.LibraryProvider
import app.settings.ReaderStateProvider
import app.settings3.AppConfig
import app.settings3.DeviceIdentity
import app.settings3.SettingsStore
import com.evsanor.pressreader.android.core.ServiceCache
import dagger.Lazy
import dagger.internal.Provider
import library.MyLibrary
import settings.SettingsViewModel

/**
 * The settings screens' component. AppInitializer builds it once from the app's component (its
 * module) and puts it in ComponentProvider; the settings screens take their view model factory and
 * their settings from it. Each holder reads its service from the app's component when asked.
 */
class AppComponentRoot private constructor() {

    companion object {
        @JvmStatic
        fun builder(): Builder = Builder()

        /** The component AppInitializer made (as some callers read it). */
        @JvmStatic
        val component: Component get() = ComponentProvider.component
    }

    class Builder {
        var appModule: ArticleDetailsComponent? = null

        fun setAppModule(appModule: ArticleDetailsComponent?): Builder {
            this.appModule = appModule
            return this
        }

        fun build(): Impl = Impl(checkNotNull(appModule) { "ArticleDetailsComponent must be set" })
    }

    open class Component(val appComponent: ArticleDetailsComponent) {

        class SessionHolder(private val app: AppComponent) : Lazy<SettingsStore> {
            override fun get(): SettingsStore = app.settingsStore
        }

        class AccountHolder(private val app: AppComponent) : Lazy<AppConfig> {
            override fun get(): AppConfig = app.authManager
        }

        class TelemetryHolder(private val app: AppComponent) : Lazy<MyLibrary> {
            override fun get(): MyLibrary = app.cacheManager
        }

        class TrackerHolder(private val app: AppComponent) : Lazy<AutoTranslationRepository> {
            override fun get(): AutoTranslationRepository = app.tracker
        }

        class RouteHolder(private val app: AppComponent) : Lazy<DeviceIdentity> {
            override fun get(): DeviceIdentity = app.appConfig
        }

        class TokenHolder(private val app: AppComponent) : Lazy<HotspotManager> {
            override fun get(): HotspotManager = app.subscriptionManager
        }

        class EventBusHolder(private val app: AppComponent) : Lazy<ServerConfig> {
            override fun get(): ServerConfig = app.imageLoader
        }

        class ReadingProgressHolder(private val app: AppComponent) : Lazy<ResourceUrlDownloader> {
            override fun get(): ResourceUrlDownloader = app.notificationManager
        }

        class NotifierHolder(private val app: AppComponent) : Lazy<AuthorizationManager> {
            override fun get(): AuthorizationManager = app.prefs
        }

        class CoreHolder(private val app: AppComponent) : Lazy<ServiceCache> {
            override fun get(): ServiceCache = app.appInstance
        }

        class AnalyticsHolder(private val app: AppComponent) : Lazy<CompositeAnalyticsTracker> {
            override fun get(): CompositeAnalyticsTracker = app.logger
        }

        val appSettingsProvider = ArticleProvider(
            SessionHolder(appComponent), AccountHolder(appComponent), TelemetryHolder(appComponent),
            TrackerHolder(appComponent), RouteHolder(appComponent)
        )

        val debugSettingsProvider = ReaderStateProvider(
            SessionHolder(appComponent), EventBusHolder(appComponent), ReadingProgressHolder(appComponent),
            NotifierHolder(appComponent), CoreHolder(appComponent)
        )

        val mirovikSettingsProvider = LibraryProvider(TokenHolder(appComponent))

        private val analytics = AnalyticsHolder(appComponent)

        /** The settings screens' view models, each built anew when a screen asks. */
        private val viewModelProviders: MutableMap<Class<out ViewModel>, Provider<ViewModel>> = linkedMapOf(
            SettingsViewModel::class.java to Provider {
                SettingsViewModel(appSettingsProvider.get(), analytics.get(), mirovikSettingsProvider.get(), debugSettingsProvider.get())
            },
            app.settings2.SettingsViewModel::class.java to Provider {
                app.settings2.SettingsViewModel(appSettingsProvider.get())
            },
            AutoTranslateSettingsViewModel::class.java to Provider {
                AutoTranslateSettingsViewModel(TrackerHolder(appComponent).get(), analytics.get())
            }
        )

        val viewModelFactoryProvider: Provider<ViewModelProvider.Factory> = Provider { ViewModelFactory(viewModelProviders) }
    }

    class Impl(appComponent: ArticleDetailsComponent) : Component(appComponent) {
        /** The same factory under the name the settings screen reads. */
        val viewModelFactoryImplProvider: Provider<ViewModelProvider.Factory> get() = viewModelFactoryProvider
    }
}
