package app.publications.hub;

import app.catalog2.CatalogService;
import app.core.ResourceProvider;
import app.featured.FeaturedContentSource;
import app.search2.PublicationSearchModel;
import app.settings3.AppConfig;
import app.dralalia.DalraVanUseCases;
import factory.Provider;
import factory.Provider2;
import supply.Lazy;

/**
 * Builds a new PublicationsHubViewModel2 per get(); field names do not reflect the held types, so
 * check the generic types when changing wiring.
 */
public final class HomeViewModelFactory implements Provider {

  public final Lazy<CatalogService> accountProvider;

  public final Lazy<ResourceProvider> sessionProvider;

  public final Lazy<DalraVanUseCases> themeProvider;

  public final Lazy<PublicationSearchModel> repositoryProvider;

  public final Lazy<FeaturedContentSource> analyticsProvider;

  public final Lazy<AppConfig> settingsProvider;

  /**
   * Each argument becomes the Lazy field of the same name, in the order the caller supplies them.
   */
  public HomeViewModelFactory(
      Provider2 accountProvider,
      Provider2 sessionProvider,
      Provider2 themeProvider,
      Provider2 repositoryProvider,
      Provider2 analyticsProvider,
      Provider2 settingsProvider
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
    // Arguments follow the PublicationsHubViewModel2 constructor order; the locals above are
    // fetched in that same order.
    return new PublicationsHubViewModel2(catalogService, resourceProvider, dalraVanUseCases, searchModel,
        featuredContentSource, appConfig);
  }
}
