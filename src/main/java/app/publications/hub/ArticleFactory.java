/*
 * Dagger factory that builds a new CatalogViewModel on each get call, passing it the AppConfig
 * fetched from its single provider at that moment.
 */
package app.publications.hub;

import app.settings3.AppConfig;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class ArticleFactory implements Factory {

  public final Provider<AppConfig> settingsProvider;

  public ArticleFactory(Provider settingsProvider) {
    this.settingsProvider = settingsProvider;
  }

  @Override
  public final Object get() {
    AppConfig appConfig = this.settingsProvider.get();
    return new CatalogViewModel(appConfig);
  }
}
