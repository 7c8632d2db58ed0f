/*
 * Dagger factory that builds a ResourceUrlDownloader from three injected providers: a Context, a
 * DeviceIdentity and a ServiceCache.
 */
package app.download2;

import android.content.Context;

import app.settings3.DeviceIdentity;

import com.evsanor.pressreader.android.core.ServiceCache;

public final class ServiceFactory implements dagger.internal.Factory<ResourceUrlDownloader> {
    public final javax.inject.Provider<Context> context;
    public final javax.inject.Provider<DeviceIdentity> tokenSource;
    public final javax.inject.Provider<ServiceCache> serviceSource;

    public ServiceFactory(javax.inject.Provider context, javax.inject.Provider tokenSource, javax.inject.Provider serviceSource) {
        this.context = context;
        this.tokenSource = tokenSource;
        this.serviceSource = serviceSource;
    }

    @Override
    public final ResourceUrlDownloader get() {
        Context appContext = this.context.get();
        DeviceIdentity identity = this.tokenSource.get();
        ServiceCache cache = this.serviceSource.get();
        return new ResourceUrlDownloader(appContext, identity, cache);
    }
}
