package app

import app.di.AppComponent2
import app.di.ConfigHolder
import app.hotspot2.CatalogFragment

/**
 * The hotspot map's injector: the map takes its view model factory from the catalog's component
 * (AppComponent2, set in ConfigHolder when the app starts), as the catalog screens do.
 */
class MapComponent(private val catalogComponent: () -> AppComponent2.AppComponentImpl) {

    fun inject(fragment: CatalogFragment) {
        fragment.viewModelFactory = catalogComponent().viewModelFactoryProvider.get()
    }

    companion object {
        @JvmStatic
        val component: MapComponent by lazy {
            MapComponent { ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl }
        }
    }
}
