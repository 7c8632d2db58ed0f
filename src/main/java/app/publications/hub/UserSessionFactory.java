package app.publications.hub;

import app.catalog2.CatalogService;
import app.core.ResourceProvider;
import app.settings3.AppConfig;
import factory.Provider;
import factory.Provider2;
import supply.Lazy;

/**
 * Creates a new SearchViewModel2 on each get(); field names do not match the injected types, so go
 * by the declared types when rewiring.
 */
public final class UserSessionFactory implements Provider {

  public final Lazy<app.search2.SearchViewModel2> userRepositoryProvider;

  public final Lazy<CatalogService> accountProvider;

  public final Lazy<AppConfig> settingsProvider;

  public final Lazy<ResourceProvider> sessionProvider;

  /**
   * Parameter order must match the Lazy fields: search source, catalog, config, resources.
   */
  public UserSessionFactory(
      Provider2 userRepositoryProvider,
      Provider2 accountProvider,
      Provider2 settingsProvider,
      Provider2 sessionProvider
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
    // The argument order matches the SearchViewModel2 constructor; reordering changes which
    // dependency lands where.
    return new SearchViewModel2(searchDataSource, catalogService, appConfig, resourceProvider);
  }
}
