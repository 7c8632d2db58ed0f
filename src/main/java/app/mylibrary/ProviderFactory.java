/*
 * Every get() call asks both providers for a value and builds a new object, so nothing is cached
 * here.
 */
package app.mylibrary;

import app.catalog2.CatalogService;
import app.core.ResourceProvider;
import app.featured.FeaturedContentSource;
import app.publications.CatalogViewModel;
import com.evsanor.pressreader.android.core.ServiceCache;

/**
 * Creates one of two objects from the same pair of providers, chosen by {@code type}.
 */
public final class ProviderFactory implements dagger.internal.Factory
{
  public ProviderFactory(javax.inject.Provider firstProvider, javax.inject.Provider secondProvider, final int type)
  {
    this.type = type;

    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get()
  {
    // Type 0 builds a BookOpenHelper from a CatalogService and a ServiceCache. Any other type
    // builds a CatalogViewModel from a ResourceProvider and a FeaturedContentSource. Providers
    // that yield other types cause a ClassCastException.
    switch (type)
    {
      case 0:
        BookOpenHelper target1 = new BookOpenHelper((CatalogService) firstProvider.get(), (ServiceCache) secondProvider.get());
        return target1;
      default:
        CatalogViewModel target2 = new CatalogViewModel((ResourceProvider) firstProvider.get(), (FeaturedContentSource) secondProvider.get());
        return target2;
    }
  }

  public final int type;
  public final javax.inject.Provider firstProvider;
  public final javax.inject.Provider secondProvider;
}
