/*
 * Dagger factory for PublicationViewModel. It stores five providers, and each get call takes one
 * value from every provider and passes all five to the view model constructor. Nothing is cached
 * here, so any reuse of the values depends on how the providers themselves are scoped.
 */
package app.publications.hub;

import app.bundles.BundleManager;
import app.core.ResourceProvider;
import app.settings3.AppConfig;
import app.wiring.NotificationPrompt;
import com.evsanor.pressreader.android.core.ServiceCache;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CollectionsFactory implements Factory {

  public final Provider<BundleManager> libraryProvider;

  public final Provider<ResourceProvider> sessionProvider;

  public final Provider<AppConfig> settingsProvider;

  public final Provider<NotificationPrompt> adsProvider;

  public final Provider<ServiceCache> coreProvider;

  public CollectionsFactory(
      Provider libraryProvider,
      Provider sessionProvider,
      Provider settingsProvider,
      Provider adsProvider,
      Provider coreProvider
  ) {
    this.libraryProvider = libraryProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.adsProvider = adsProvider;
    this.coreProvider = coreProvider;
  }

  @Override
  public final Object get() {
    BundleManager bundleManager = this.libraryProvider.get();
    ResourceProvider resourceProvider = this.sessionProvider.get();
    AppConfig appConfig = this.settingsProvider.get();
    NotificationPrompt notificationPrompt = this.adsProvider.get();
    ServiceCache serviceCache = this.coreProvider.get();
    return new PublicationViewModel(bundleManager, resourceProvider, appConfig, notificationPrompt, serviceCache);
  }
}
