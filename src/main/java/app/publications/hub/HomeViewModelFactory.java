/*
 * Dagger factory that builds a PublicationsHubViewModel2 from six dependencies. Each get call asks
 * every stored provider for its current value and hands those values to the view model constructor
 * in one fixed order. Several field names do not match the types they supply, so match fields to
 * arguments by their generic type rather than by their names.
 */
package app.publications.hub;

import app.catalog2.CatalogService;
import app.core.ResourceProvider;
import app.featured.FeaturedContentSource;
import app.search2.PublicationSearchModel;
import app.settings3.AppConfig;
import app.dralalia.DalraVanUseCases;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class HomeViewModelFactory implements Factory {

  /**
   * Supplies the CatalogService, which is the view model's first constructor argument.
   */
  public final Provider<CatalogService> accountProvider;

  public final Provider<ResourceProvider> sessionProvider;

  public final Provider<DalraVanUseCases> themeProvider;

  public final Provider<PublicationSearchModel> repositoryProvider;

  public final Provider<FeaturedContentSource> analyticsProvider;

  public final Provider<AppConfig> settingsProvider;

  public HomeViewModelFactory(
      Provider accountProvider,
      Provider sessionProvider,
      Provider themeProvider,
      Provider repositoryProvider,
      Provider analyticsProvider,
      Provider settingsProvider
  ) {
    this.accountProvider = accountProvider;
    this.sessionProvider = sessionProvider;
    this.themeProvider = themeProvider;
    this.repositoryProvider = repositoryProvider;
    this.analyticsProvider = analyticsProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public final Object get() {
    CatalogService catalogService = this.accountProvider.get();
    ResourceProvider resourceProvider = this.sessionProvider.get();
    DalraVanUseCases dalraVanUseCases = this.themeProvider.get();
    PublicationSearchModel searchModel = this.repositoryProvider.get();
    FeaturedContentSource featuredContentSource = this.analyticsProvider.get();
    AppConfig appConfig = this.settingsProvider.get();
    return new PublicationsHubViewModel2(catalogService, resourceProvider, dalraVanUseCases, searchModel,
        featuredContentSource, appConfig);
  }
}
