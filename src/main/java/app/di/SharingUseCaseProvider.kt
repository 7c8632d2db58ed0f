/*
 * One Factory class backs two bindings, selected by id. Id 0 picks a ShareTextSource from the
 * SharingUseCases map. Id 1 builds an AdvertisementAnalyticsTracker from a composite analytics
 * tracker and an ad view builder.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import adtracking.AdvertisementAnalyticsTracker
import analytics3.CompositeAnalyticsTracker
import app.ads.AdvertisementViewBuilder
import app.settings3.AppConfig

class SharingUseCaseProvider : Factory<Any> {
    val id: Int
    val module: Any
    val provider: Provider<*>

    /**
     * Form for id 1. Here module holds the ad view builder provider rather than a SharingUseCases
     * instance.
     */
    constructor(provider: Provider<CompositeAnalyticsTracker>,
                module: Provider<AdvertisementViewBuilder>) {
        id = 1
        this.provider = provider
        this.module = module
    }

    constructor(module: SharingUseCases, provider: Provider<AppConfig>) {
        id = 0
        this.module = module
        this.provider = provider
    }

    override fun get(): Any {
        return when(id) {
            0 -> {
                val appConfiguration = provider.get() as AppConfig
                
                // Uses the Appsflyer entry when the OEM build params carry a non-empty
                // appsflyerTemplate, and the other key otherwise. requireNotNull throws
                // IllegalArgumentException if the chosen key has no entry. The no-arg
                // SharingUseCases maps only the fallback key, so with it a non-empty template
                // makes get throw.
                requireNotNull((module as SharingUseCases).sharingUseCases.run {
                    if (appConfiguration.oemBuildParams.appsflyerTemplate.isNotEmpty()) 
                        get(AnalyticsProvider.Appsflyer) 
                    else get(AnalyticsProvider.PressReader)
                })
            }
            else -> AdvertisementAnalyticsTracker(provider.get() as CompositeAnalyticsTracker, (module as Provider<*>).get() as AdvertisementViewBuilder) 
        }
    }
}
