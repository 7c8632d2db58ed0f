package billing;

import androidx.annotation.NonNull;

import app.network.client.ServiceClient;
import app.task.AppInfo;
import inject.Provider;
import inject.Provider2;
import provider.Lazy;

/**
 * Each get builds a new PurchaseSyncer, reading both lazy sources on every call.
 */
public final class CompositeFactory implements Provider {
    @NonNull
    public final Lazy<ServiceClient> source;
    @NonNull
    public final Lazy<AppInfo> extraSource;

    public CompositeFactory(@NonNull Provider2 source, @NonNull Provider2 extraSource) {
        this.source = source;
        this.extraSource = extraSource;
    }

    @NonNull
    @Override
    public final Object get() {
        ServiceClient exp = this.source.get();
        AppInfo params = this.extraSource.get();
        return new PurchaseSyncer(exp, params);
    }
}
