package app.dralalia

import app.ads.AdvertisementViewBuilder
import app.di.AdvertisementFrameworks
import app.hotspot.HotspotManager
import app.settings3.AppConfig
import dalravan.FeedRepository
import dagger.internal.Preconditions as c1_2
import dagger.internal.Factory as c_2
import dagger.internal.Provider as e_2
import javax.inject.Provider as a_2

/**
 * Shared factory: the constructor used decides which dependency [get] builds.
 */
class MiroVikGatewayProvider : c_2<Any> {

    private val variant: Int
    private val source: Any
    private val provider: a_2<*>

    /**
     * Variant 1 builds the advertisement view builder. Here source holds the module and provider
     * holds the configuration.
     */
    constructor(module: AdvertisementFrameworks, appConfiguration: e_2<AppConfig>) {
        variant = 1
        source = module
        provider = appConfiguration
    }

    /**
     * Variant 0 builds DalraVanUseCases. The roles of provider and source are swapped compared
     * with variant 1, so get casts each field per variant.
     */
    constructor(dalraVanConfigurationRepository: e_2<FeedRepository>, mirovikController: e_2<HotspotManager>) {
        variant = 0
        provider = dalraVanConfigurationRepository
        source = mirovikController
    }

    override fun get(): Any {
        return when (variant) {
            0 -> {
                val repository = provider.get() as FeedRepository
                val controller = (source as a_2<*>).get() as HotspotManager
                // Every call creates a new use-case instance.
                DalraVanUseCases(repository, controller)
            }
            else -> {
                val module = source as AdvertisementFrameworks
                val appConfiguration = provider.get() as AppConfig
                // The enabled builder is used when advertising is switched on in the
                // configuration.
                val viewBuilder: AdvertisementViewBuilder = if (appConfiguration.advertisement.isEnabled) {
                    module.adManagerAdvertisementFramework
                } else {
                    module.adMobAdvertisementFramework
                }
                c1_2.checkNotNullFromProvides(viewBuilder)
                viewBuilder
            }
        }
    }
}
