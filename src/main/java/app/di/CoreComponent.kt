package app.di

import app.publications.ui.PublicationsHomeFragment

/**
 * Injects the publications home screen: its view model factory comes from the catalog's component
 * (AppComponent2, which ConfigHolder holds), its ad views and permission checks from the app's
 * component (ComponentHolder's). Both are made by AppInitializer before any screen opens.
 */
class CoreComponent(private val appComponent: ArticleDetailsComponent, private val catalogComponent: AppComponent2.AppComponentImpl) {

    fun inject(fragment: PublicationsHomeFragment) {
        fragment.viewModelProvider = catalogComponent.viewModelFactoryProvider.get()
        fragment.advertisementViewBuilder = appComponent.adsManager
        fragment.permissionHelper = appComponent.networkClient
    }

    companion object {
        /** Made at each use from the holders App.onCreate set last (as MapComponent reads them). */
        @JvmStatic
        val component: CoreComponent
            get() = CoreComponent(ComponentHolder.getInstance(), ConfigHolder.Holder.instance as AppComponent2.AppComponentImpl)
    }
}
