/*
 * Wires the app's dependency graph when constructed. It fetches or creates the shared
 * AppComponent3 container, builds the core component and stores it in ComponentHolder, then builds
 * a series of further components. Each of those is fed that same core instance and registered in
 * its own static holder. Between those steps it fills the container with services: billing,
 * network state, a session strategy when appBuild is enabled, pending actions and an event
 * tracker. It also starts image decoding, IxnoTorStarter and, when configured, Piano ID sign-in,
 * and it finishes by copying the filter events' ids into the container's event storage.
 */
package app.di3

import android.content.Context
import app.di.AdvertisementFrameworks
import app.di.AnalyticsHolder
import app.di.AnalyticsProvider
import app.di.AppComponent2
import app.di.AppComponent3
import app.di.AppComponentFactory
import app.di.ComponentHolder
import app.di.ConfigHolder
import app.di.ContextModule
import app.di.EmptyHolder
import app.di.FeatureFlags
import app.di.GestureChecks
import app.di.ProviderComponent
import app.di.ServiceModule
import app.di.ConfigHolder2
import app.di.SharingUseCases
import app.di2.AccountsComponent
import app.di4.AppServices
import app.lanlerix.IxnoTorStarter
import app.accounts.migration.ConflictPolicy
import app.main.FiltersState
import app.torvilin.BookmarkSharingUseCase
import app.article2.PageLayoutFactory
import bootstrap.ContainerBinder
import com.facebook.FacebookSdk
import com.evsanor.pressreader.android.oem.fragment.kym.KymWebLinkExtender
import component.ComponentProvider
import di.providers2.ComponentHolderApi
import dimens.DeviceUtils
import ads.AdsRepository
import globals.GlobalInstanceHolder.GlobalInstance
import imaging.ImageDecoder
import io.piano.android.id.PianoId
import io.piano.android.id.facebook.FacebookOAuthProvider
import io.piano.android.id.google.GoogleOAuthProvider
import app.download.DownloadServiceClient
import onboarding2.StatusSyncer
import share.ShareInviteLinkProvider
import transforms.TokenService
import util.ColorUtils
import java.util.ArrayList

class AppInitializer(context : Context, filtersState: FiltersState) {

    companion object {
        @JvmField
        var instance: AppInitializer? = null
    }

    /**
     * Assigned once, as the last component built in init, from the same core instance.
     */
    val appComponent: AppComponents.AppComponent

    init {

        // Returns the existing container or creates one for this context; every later setter
        // writes into this same object.
        val appContainer = AppComponent3.getOrCreate(context)

        // Must come first, because every later builder reads ComponentHolder.getInstance() to get
        // this core component.
        ComponentHolder.setInstance(
            AppComponent.builder().run {
                contextModule(ContextModule(context))
                advertisementFrameworks(
                    AdvertisementFrameworks(
                        ObjectFactories.createPrimaryStore(),
                        ObjectFactories.createSecondaryStore()
                    )
                )
                // Maps each of the two AnalyticsProvider keys to its own sharing use case.
                sharingUseCases(
                    SharingUseCases(
                        mapOf(
                            AnalyticsProvider.Appsflyer to ShareInviteLinkProvider(),
                            AnalyticsProvider.PressReader to BookmarkSharingUseCase()
                        )
                    )
                )
                build()
            }
        )

        // The safe call skips the header step if the holder has no instance.
        ComponentHolder.getInstance()?.showArticleHeader(appContainer)
        // The start-up setup, once the container is filled: log tag, cookies, the delayed cache cleanup, the notification channels.
        app.core.StartupInitializer.initialize(appContainer)
        appContainer.scheduleMerge()

        GestureChecks.setListener(AppComponentFactory.builder().apply {
            setArticleDetailsDependencies(ComponentHolder.getInstance())
        }.build())

        appContainer.contentConfig.load()

        ContainerBinder.bind(appContainer)

        AppServices.AppServicesHolder.setInstance(
            app.di4.AppComponent.builder().run {
                setCore(ComponentHolder.getInstance())
                build()
            }
        )

        AnalyticsHolder.Instance.setInstance(
            ProviderComponent.builder().run {
                appModule(ComponentHolder.getInstance())
                build()
            }
        )

        appContainer.setBilling(PageLayoutFactory())

        appContainer.setNetworkState(DownloadServiceClient(context))

        // The same appBuild flag also selects PurchaseNavigation in FragmentFactoryProvider and
        // MainNavigation in NavigationControllerFactory; when it is false no session strategy is
        // set here.
        if (appContainer.appConfiguration.appBuild.enabled) {
            val serviceManager = appContainer.serviceManager
            // TokenService wraps the same service cache that is also passed directly as the third
            // argument.
            appContainer.setSessionStrategy(
                KymWebLinkExtender(
                    context,
                    TokenService(serviceManager),
                    serviceManager,
                )
            )

        }

        (appContainer.pendingActions as ArrayList<Any>).add(StatusSyncer(ConflictPolicy.Merge))

        ColorUtils.create(DeviceUtils.isTablet())
        val appConfig = appContainer.appConfiguration
        appContainer.setEventTracker(
            AdsRepository(
                context,
                appConfig,
                appContainer.serviceManager,
            )
        )
        IxnoTorStarter.start(context)
        ImageDecoder.initialize(context, appContainer.bookRepository)
        appContainer.shelfRepository.loadCurrentService()
        appContainer.userSettings.setOnboardingSettings(appConfig.onboardingSettings.build())
        appContainer.userSettings.refresh()

        // Both values are read through AppComponent3.current() rather than the local container.
        val aid = AppComponent3.current().appConfiguration.oemBuildParams.pianoAid
        val secret = AppComponent3.current().appConfiguration.oemBuildParams.pianoSecret


        // Piano ID sign-in is only set up when both values are configured
        if (aid.isNotEmpty() &&
            secret.isNotEmpty()) {
            // The Facebook SDK is initialized before PianoId.init, so it is already set up when
            // the Facebook provider is registered beside the Google one.
            FacebookSdk.sdkInitialize(context)
            PianoId.init(aid, secret)
                .with(GoogleOAuthProvider())
                .with(FacebookOAuthProvider())
        }

        // Each holder from here on stores a separate component built on the same core instance
        // from ComponentHolder.
        ComponentProvider.Holder.setInstance(
            component.AppComponentRoot.builder().run {
                setAppModule(ComponentHolder.getInstance())
                build()
            }
        )

        ConfigHolder2.Instance.setInstance(
            ServiceModule.builder().run {
                appModule = ComponentHolder.getInstance()
                build()
            }
        )

        ComponentHolderApi.ComponentHolder.setInstance(
            di.providers2.AppComponent.builder().run {
                setAppModule(ComponentHolder.getInstance())
                setCoreModule(EmptyHolder())
                build()
            }
        )

        AccountsComponent.Holder.setInstance(
            app.di2.AppComponent.builder().run {
                setComponent(ComponentHolder.getInstance())
                build()
            }
        )

        GlobalInstance.setInstance(globals.DaggerViewModelComponent.builder().apply {
            appComponent(ComponentHolder.getInstance())
        }.build())

        ConfigHolder.Holder.setInstance(
            AppComponent2.builder().run{
                appModule = ComponentHolder.getInstance()
                // The flag is fixed to false here, not taken from the app configuration.
                featureFlags = FeatureFlags(false)
                build()
            }
        )

        appComponent = AppComponents.builder().run {
            setModule(ComponentHolder.getInstance())
            build()
        }

        // Each filter event contributes only its id; an empty events list adds nothing.
        for (event in filtersState.events) {
            appContainer.eventStorage.addEvent(event.id)
        }
    }

}
