/*
 * Dagger factory that builds the package's SearchViewModel2 through its four-argument constructor.
 * One of the four inputs is another class also named SearchViewModel2, from app.search2. Each get
 * call reads all four providers in order and passes their values straight to the constructor.
 */
package app.publications.hub;

import app.catalog2.CatalogService;
import app.core.ResourceProvider;
import app.settings3.AppConfig;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class UserSessionFactory implements Factory {

  /**
   * The fully qualified type is needed because the unqualified SearchViewModel2 in this file
   * refers to the same-named class in this package.
   */
  public final Provider<app.search2.SearchViewModel2> userRepositoryProvider;

  public final Provider<CatalogService> accountProvider;

  public final Provider<AppConfig> settingsProvider;

  public final Provider<ResourceProvider> sessionProvider;

  public UserSessionFactory(
      Provider userRepositoryProvider,
      Provider accountProvider,
      Provider settingsProvider,
      Provider sessionProvider
  ) {
    this.userRepositoryProvider = userRepositoryProvider;
    this.accountProvider = accountProvider;
    this.settingsProvider = settingsProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public final Object get() {
    app.search2.SearchViewModel2 searchDataSource = this.userRepositoryProvider.get();
    CatalogService catalogService = this.accountProvider.get();
    AppConfig appConfig = this.settingsProvider.get();
    ResourceProvider resourceProvider = this.sessionProvider.get();
    // The app.search2 instance is passed in as the first argument, ahead of the catalog, config
    // and resource dependencies.
    return new SearchViewModel2(searchDataSource, catalogService, appConfig, resourceProvider);
  }
}
