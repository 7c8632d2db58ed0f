/*
 * Builds one of two unrelated dependencies, and the constructor used decides which one. The
 * use-case constructor stores the feed repository provider and the hotspot manager provider. The
 * other constructor stores an advertisement module and an app config provider. The variant field
 * records which constructor ran, and get() switches on it to cast source and provider back to the
 * types that constructor stored.
 */
package app.dralalia

import app.ads.AdvertisementViewBuilder
import app.di.AdvertisementFrameworks
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import dalravan.FeedRepository
import dagger.internal.Preconditions
import dagger.internal.Factory
import dagger.internal.Provider as DaggerProvider
import javax.inject.Provider

/**
 * Shared factory: the constructor used decides which dependency [get] builds.
 */
class MiroVikGatewayProvider : Factory<Any> {

    /**
     * Set to 1 by the advertisement constructor and 0 by the use-case constructor; get treats any
     * value other than 0 as the advertisement case.
     */
    private val variant: Int
    private val source: Any
    private val provider: Provider<*>

    constructor(module: AdvertisementFrameworks, appConfiguration: DaggerProvider<AppConfig>) {
        variant = 1
        source = module
        provider = appConfiguration
    }

    /**
     * Variant 0 builds DalraVanUseCases. The roles of provider and source are swapped compared
     * with variant 1, so get casts each field per variant.
     */
    constructor(dalraVanConfigurationRepository: DaggerProvider<FeedRepository>, mirovikController: DaggerProvider<HotspotManager>) {
        variant = 0
        provider = dalraVanConfigurationRepository
        source = mirovikController
    }

    override fun get(): Any {
        return when (variant) {
            0 -> {
                val repository = provider.get() as FeedRepository
                // In this variant source holds a Provider rather than a module, so it takes a
                // second get to reach the hotspot manager.
                val controller = (source as Provider<*>).get() as HotspotManager
                DalraVanUseCases(repository, controller)
            }
            else -> {
                val module = source as AdvertisementFrameworks
                val appConfiguration = provider.get() as AppConfig
                // With advertisements enabled the ad manager framework is chosen, otherwise AdMob.
                // The config is fetched from its provider on each get.
                val viewBuilder: AdvertisementViewBuilder = if (appConfiguration.advertisement.isEnabled) {
                    module.adManagerAdvertisementFramework
                } else {
                    module.adMobAdvertisementFramework
                }
                // Dagger's provides check throws if the chosen framework is null instead of
                // returning it.
                Preconditions.checkNotNullFromProvides(viewBuilder)
                viewBuilder
            }
        }
    }
}
