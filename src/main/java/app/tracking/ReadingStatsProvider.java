/*
 * Dagger factory that builds a new StatisticsSender on each get call, using the HTTP connection
 * factory its provider supplies at that moment.
 */
package app.tracking;

import com.evsanor.pressreader.android.core.net.HttpConnectionFactory;

import dagger.internal.Provider;

import dagger.internal.Factory;

public final class ReadingStatsProvider implements Factory<StatisticsSender> {
    public final Provider<HttpConnectionFactory> provider;

    public ReadingStatsProvider(Provider provider2) {
        this.provider = provider2;
    }

    @Override
    public final StatisticsSender get() {
        return new StatisticsSender(this.provider.get());
    }
}
