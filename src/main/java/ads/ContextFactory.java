package ads;

import android.content.Context;

import com.evsanor.pressreader.android.core.ServiceCache;
import app.settings3.AppConfig;

/**
 * Factory that creates a new AdsRepository per get call from the context, config and service cache
 * providers.
 */
public final class ContextFactory implements tt.c_2 {
  public final yu.a_2<Context> contextProvider;

  public final yu.a_2<AppConfig> repositoryProvider;

  public final yu.a_2<ServiceCache> coreProvider;

  public ContextFactory(tt.e_2 contextProvider, tt.e_2 repositoryProvider, tt.e_2 coreProvider) {
    this.contextProvider = contextProvider;
    this.repositoryProvider = repositoryProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final Object get() {
    // Argument order must match the AdsRepository constructor.
    return new AdsRepository(contextProvider.get(), repositoryProvider.get(), coreProvider.get());
  }
}
