/*
 * One Factory class serves two bindings, chosen by the constructor used. Id 0 builds the settings
 * object, aliased here as HotspotSwitchViewModel, from a HotspotManager. Id 1 builds a
 * PublicationViewModel from a ServiceCache and an AppConfig.
 */
package app.di

import dagger.internal.Factory
import dagger.internal.Provider
import app.hotspot.HotspotManager
import app.more.PublicationViewModel
import app.settings3.AppConfig
import com.evsanor.pressreader.android.core.ServiceCache
import app.settings.MirovikSettingsImpl as HotspotSwitchViewModel

class HotspotSwitchProvider : Factory<Any> {
    /**
     * Selects the branch in get. The fields are typed Any and Provider<*> so both constructors can
     * share them, and get casts them back.
     */
    val id: Int
    val module: Any
    val sourceProvider: Provider<*>

    /**
     * In this form module holds the AppConfig provider rather than a module, and get unwraps it.
     */
    constructor(sourceProvider: Provider<ServiceCache>, module: Provider<AppConfig>) {
        id = 1
        this.sourceProvider = sourceProvider
        this.module = module
    }

    constructor(module: AppModule, sourceProvider: Provider<HotspotManager>) {
        id = 0
        this.module = module
        this.sourceProvider = sourceProvider
    }

    override fun get(): Any {
        return when(id) {
            // Any id other than 0 falls to the publication branch.
            0 -> HotspotSwitchViewModel(sourceProvider.get() as HotspotManager) 
            else -> PublicationViewModel((sourceProvider.get() as ServiceCache), (module as Provider<*>).get() as AppConfig) 
        }
    }
}
