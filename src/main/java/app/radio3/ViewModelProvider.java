/*
 * Dagger Factory that builds a RadioViewModel from three injected providers. Each get call asks
 * every provider for a value, in a fixed order, and returns a new view model.
 */
package app.radio3;

import com.evsanor.pressreader.android.core.ServiceCache;
import dagger.internal.Factory;
import di.providers2.AppComponent;
import di.providers2.RadioModuleProvider;
import di.providers2.RadioServiceFactory;
import app.sections.MediaBrowserController;
import app.tracking.UsageTracker;

public final class ViewModelProvider implements Factory {

    /**
     * Filled by the RadioServiceFactory constructor argument.
     */
    public final Factory<MediaBrowserController> mediaBrowserController;
    public final Factory<ServiceCache> serviceCache;
    public final Factory<UsageTracker> usageTracker;

    public ViewModelProvider(RadioServiceFactory mediaBrowserController,
                             AppComponent.AppComponentImpl.CoreProvider serviceCache,
                             RadioModuleProvider usageTracker) {
        this.mediaBrowserController = mediaBrowserController;
        this.serviceCache = serviceCache;
        this.usageTracker = usageTracker;
    }

    @Override
    public final Object get() {
        // Calls the media browser, service cache and usage tracker providers in that order; each
        // call returns a new RadioViewModel.
        return new RadioViewModel(mediaBrowserController.get(), serviceCache.get(), usageTracker.get());
    }
}
