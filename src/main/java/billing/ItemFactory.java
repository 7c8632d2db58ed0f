package billing;

import androidx.annotation.NonNull;

import app.network.client.ServiceClient;
import inject.Provider;
import inject.Provider2;
import provider.Lazy;

/**
 * Each get builds a new PurchaseProcessor from the current service client.
 */
public final class ItemFactory implements Provider {

    @NonNull
    public final Lazy<ServiceClient> source;

    public ItemFactory(@NonNull Provider2 source) {
        this.source = source;
    }

    @NonNull
    @Override
    public final Object get() {
        ServiceClient exp = this.source.get();
        return new PurchaseProcessor(exp);
    }
}
