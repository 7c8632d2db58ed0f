/*
 * Chooses the navigation-bar controller on each get(): MainNavigation when
 * appConfig.appBuild.enabled is true, NavBarBuilder otherwise. Both are built from the config and
 * the provided router.
 */
package app.di3

import app.di.AppModule

import app.navigation.MainNavigation
import app.navigation.NavBarBuilder
import app.navigation.NavigationRouter
import app.settings3.AppConfig
import dagger.internal.Factory
import dagger.internal.Provider
import app.context.NavigationBarController
import app.context.NavigationRouter as NavigationController

class NavigationControllerFactory(val module: AppModule, appConfigProvider: Provider<AppConfig>, navigationProvider: Provider<NavigationController>) : Factory<NavigationBarController> {
    val appConfigProvider: javax.inject.Provider<AppConfig> = appConfigProvider
    val navigationProvider: javax.inject.Provider<NavigationController> = navigationProvider

    public override fun get(): NavigationBarController {
        val appConfig : AppConfig = appConfigProvider.get()
        val navigationController : NavigationController= navigationProvider.get()
        // In both branches the router is cast to app.navigation.NavigationRouter, so the provider
        // must supply that class or the cast throws ClassCastException.
        return if (appConfig.appBuild.enabled) MainNavigation(appConfig, navigationController as NavigationRouter)
        else NavBarBuilder(appConfig, navigationController as NavigationRouter)
    }
}
