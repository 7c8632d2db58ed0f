/*
 * Dagger factory that builds the package's SearchViewModel2 from a ResourceProvider and a
 * PublicationSearchModel. It uses the two-argument constructor of that class.
 */
package app.publications.hub;

import app.core.ResourceProvider;
import app.search2.PublicationSearchModel;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class SecondaryScreenFactory implements Factory {

  public final Provider<ResourceProvider> sessionProvider;

  public final Provider<PublicationSearchModel> repositoryProvider;

  public SecondaryScreenFactory(
      Provider sessionProvider, Provider repositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public final Object get() {
    ResourceProvider resourceProvider = this.sessionProvider.get();
    PublicationSearchModel searchModel = this.repositoryProvider.get();
    return new SearchViewModel2(resourceProvider, searchModel);
  }
}
