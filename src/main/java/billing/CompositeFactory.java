/*
 * Builds a new PurchaseSyncer on each get from the current ServiceClient and AppInfo of its two
 * providers.
 */
package billing;

import androidx.annotation.NonNull;

import app.network.client.ServiceClient;
import app.task.AppInfo;
import dagger.internal.Factory;
import dagger.internal.Provider;

public final class CompositeFactory implements Factory<PurchaseSyncer> {
    @NonNull
    public final Provider<ServiceClient> source;
    @NonNull
    public final Provider<AppInfo> extraSource;

    public CompositeFactory(@NonNull Provider source, @NonNull Provider extraSource) {
        this.source = source;
        this.extraSource = extraSource;
    }

    @NonNull
    @Override
    public final PurchaseSyncer get() {
        // The first provider must give the ServiceClient and the second the AppInfo; because they
        // are raw, swapping them shows up only here, as a ClassCastException.
        ServiceClient exp = this.source.get();
        AppInfo params = this.extraSource.get();
        return new PurchaseSyncer(exp, params);
    }
}
