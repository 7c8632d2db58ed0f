package app.tracking;

import com.evsanor.pressreader.android.core.net.HttpConnectionFactory;

import deps.Lazy;

import inject.Provider;
import inject.Provider2;

/**
 * Builds a new StatisticsSender on every get, resolving the HTTP connection factory lazily at that
 * moment.
 */
public final class ReadingStatsProvider implements Provider {
    public final Lazy<HttpConnectionFactory> provider;

    public ReadingStatsProvider(Provider2 provider2) {
        this.provider = provider2;
    }

    @Override
    public final Object get() {
        return new StatisticsSender(this.provider.get());
    }
}
