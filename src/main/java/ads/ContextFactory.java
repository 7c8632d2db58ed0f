/*
 * Supplies AdsRepository instances for dependency injection: each get call pulls a Context, an
 * AppConfig and a ServiceCache from the three stored providers and passes them, in that order, to
 * a new repository.
 */
package ads;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceCache;
import app.settings3.AppConfig;

public final class ContextFactory implements dagger.internal.Factory<AdsRepository> {
  public final javax.inject.Provider<Context> contextProvider;

  public final javax.inject.Provider<AppConfig> repositoryProvider;

  public final javax.inject.Provider<ServiceCache> coreProvider;

  public ContextFactory(dagger.internal.Provider contextProvider, dagger.internal.Provider repositoryProvider, dagger.internal.Provider coreProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final AdsRepository get() {
    // Builds a fresh repository on every call; this factory caches nothing.
    return new AdsRepository(contextProvider.get(), repositoryProvider.get(), coreProvider.get());
  }
}
