/*
 * Factory that builds a UsageTracker pairing a new "Radio" ReadingSession with the statistics
 * sender from the current AppComponent3 graph.
 */
package di.providers2;

import dagger.internal.Factory;
import app.di.AppComponent3;
import app.di.EmptyHolder;
import analytics4.ReadingSession;
import app.tracking.StatisticsSender;
import app.tracking.UsageTracker;
import java.util.Objects;

public final class RadioModuleProvider implements Factory<UsageTracker> {
    public final EmptyHolder coreModule;

    public RadioModuleProvider(EmptyHolder coreModule) {
        this.coreModule = coreModule;
    }
    @Override
    public UsageTracker get() {
        // Fails fast with NullPointerException before any session is created.
        Objects.requireNonNull(coreModule);
        ReadingSession source = new ReadingSession("Radio", 2);
        // Reads the sender from whatever AppComponent3.current() returns at call time, so that
        // graph must exist before get runs.
        StatisticsSender sink = AppComponent3.current().statisticsSenderProvider.get();
        return new UsageTracker(sink, source);
    }
}
