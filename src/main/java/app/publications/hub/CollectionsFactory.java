package app.publications.hub;

import app.bundles.BundleManager;
import app.core.ResourceProvider;
import app.settings3.AppConfig;
import app.wiring.NotificationPrompt;
import com.evsanor.pressreader.android.core.ServiceCache;
import factory.Provider;
import factory.Provider2;
import supply.Lazy;

/**
 * Builds a new PublicationViewModel per get(); each of its five dependencies is resolved at call
 * time.
 */
public final class CollectionsFactory implements Provider {

  public final Lazy<BundleManager> libraryProvider;

  public final Lazy<ResourceProvider> sessionProvider;

  public final Lazy<AppConfig> settingsProvider;

  public final Lazy<NotificationPrompt> adsProvider;

  public final Lazy<ServiceCache> coreProvider;

  /**
   * Parameter order must match the caller's wiring, since all five are untyped Provider2 values.
   */
  public CollectionsFactory(
      Provider2 libraryProvider,
      Provider2 sessionProvider,
      Provider2 settingsProvider,
      Provider2 adsProvider,
      Provider2 coreProvider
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
    // Argument order follows the PublicationViewModel constructor.
    return new PublicationViewModel(bundleManager, resourceProvider, appConfig, notificationPrompt, serviceCache);
  }
}
