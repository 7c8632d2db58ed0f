package app.publications.hub;

import app.settings3.AppConfig;
import factory.Provider;
import factory.Provider2;
import supply.Lazy;

/**
 * Creates a new CatalogViewModel on each get(), needing only the app configuration.
 */
public final class ArticleFactory implements Provider {

  public final Lazy<AppConfig> settingsProvider;

  public ArticleFactory(Provider2 settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public final Object get() {
    AppConfig appConfig = this.settingsProvider.get();
    return new CatalogViewModel(appConfig);
  }
}
