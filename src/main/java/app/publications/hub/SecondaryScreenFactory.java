package app.publications.hub;

import app.core.ResourceProvider;
import app.search2.PublicationSearchModel;
import factory.Provider;
import factory.Provider2;
import supply.Lazy;

/**
 * Creates a new SearchViewModel per get() from a ResourceProvider and a PublicationSearchModel.
 */
public final class SecondaryScreenFactory implements Provider {

  public final Lazy<ResourceProvider> sessionProvider;

  public final Lazy<PublicationSearchModel> repositoryProvider;

  public SecondaryScreenFactory(
      Provider2 sessionProvider, Provider2 repositoryProvider) {
    this.sessionProvider = sessionProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public final Object get() {
    ResourceProvider resourceProvider = this.sessionProvider.get();
    PublicationSearchModel searchModel = this.repositoryProvider.get();
    // Dependencies are resolved on every call rather than cached here.
    return new SearchViewModel2(resourceProvider, searchModel);
  }
}
